/*
 * Re-queries the status of failed orders one at a time in the background and reports each result
 * to statistics. addRetryOrder sets up the query service on first use, appends the order and calls
 * processNext. processNext schedules a task that takes the head of the queue as currentOrder,
 * queries it with this object as the callback, then calls itself again until the queue is empty.
 * addCheckingOrder reports the result against currentOrder's goods and channel.
 */
package com.brabevel;

import android.content.Context;

import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.ThreadPoolUtil;

import java.util.ArrayList;

/**
 * 失败订单状态查询重试队列
 */
public class OrderRetryManager implements PayOrderCallBack {
    public static volatile OrderRetryManager instance;
    public final ArrayList<UserDataBean> retryQueue = new ArrayList<>();
    public PayPresenter payService;
    public UserDataBean currentOrder;
    public boolean initialized = false;
    public boolean retrying = false;

    public static OrderRetryManager getInstance() {
        if (instance == null) {
            synchronized (OrderRetryManager.class) {
                if (instance == null) {
                    instance = new OrderRetryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs only once; a context passed on a later call is ignored.
     */
    public final void init(Context context) {
        if (initialized) return;
        initialized = true;
        payService = new LoginApiImpl(context);
    }

    @Override
    public void addCheckingOrder(UserDataBean userDataBean) {
        String reportAmount = userDataBean.getReport_amount();
        String goodsName = currentOrder.getGoods_name();
        String goodsId = currentOrder.getGoods_id();
        String payChannel = currentOrder.getPayChannel();
        // Any pay_status other than 1 is reported as a failure. The amount is truncated and raised
        // to at least 1.
        boolean status = userDataBean.getPay_status() == 1;
        int amount = (int) Double.parseDouble(reportAmount);
        YYStatistics.getInstance().pay(goodsName, goodsId, payChannel, status, Math.max(amount, 1));
    }

    public final synchronized void processNext() {
        if (retryQueue.size() > 0) {
            // retrying stops a second task from being scheduled while one is pending, so orders
            // added meanwhile wait in the queue.
            if (retrying) return;
            retrying = true;
            ThreadPoolUtil.schedule(() -> {
                synchronized (this) {
                    currentOrder = retryQueue.get(0);
                    retryQueue.remove(0);
                }
                payService.queryOrder(LoginCache.getToken(), currentOrder.getOrder_id(), this);
                retrying = false;
                processNext();
            }, 10L);
        }
    }

    public synchronized void addRetryOrder(Context context, UserDataBean orderData) {
        LogUtil.i("--订单状态失败重试任务队列--");
        init(context);
        retryQueue.add(orderData);
        processNext();
    }
}
