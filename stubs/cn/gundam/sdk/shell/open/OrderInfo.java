// Stand-in for the UC game SDK (not available here): the order a payment event carries.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
