package com.brabevel;

import java.util.HashMap;

/**
 * 数据与日志上报.
 */
public interface DataLogPresenter {
    /** 同意协议后开启上报，并补传上次未上传的等级日志 */
    void init();

    void logEvent(String event, HashMap<String, String> params);

    void logQuit(String token);

    void uploadDeviceLog(String deviceId);

    /** 批量上传本地等级日志文件，type 0 新建角色，1 定时/批量 */
    void uploadLogs(int type);

    void uploadLoginRole(String token, String roleId, String roleName, String serverId, String serverName, int level, String extendParams);

    void uploadError(String error);
}
