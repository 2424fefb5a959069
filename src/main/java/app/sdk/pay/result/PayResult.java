/*
 * Wraps a payment's result status string, which ToolsUtil.handlePayResult checks.
 */
package app.sdk.pay.result;

/**
 * A payment's outcome: resultStatus "9000" is paid.
 */
public class PayResult {
    public String resultStatus;

    public PayResult(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
