package app.sdk.pay.result;

/**
 * A payment's outcome: resultStatus "9000" is paid.
 */
public class PayResult {
    public String resultStatus;
    public String resultInfo;

    public PayResult(String resultStatus, String resultInfo) {
        this.resultStatus = resultStatus;
        this.resultInfo = resultInfo;
    }
}
