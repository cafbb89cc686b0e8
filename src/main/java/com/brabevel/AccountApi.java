package com.brabevel;

import java.util.ArrayList;

/**
 * Account queries and binding. Each call reports through the ConfigCallBack it receives.
 */
public interface AccountApi {
    void fetchAccount(ConfigCallBack cb);

    void bindAccount(String associatedAccount, ConfigCallBack cb);

    void bindAccountWithRoles(String associatedAccount,
                              ArrayList<String> roles,
                              ConfigCallBack cb);
}
