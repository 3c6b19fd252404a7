/*
 * Stand-in for the bank payment library (cmb, China Merchants Bank): the bank is never reached,
 * so no merchant code is made and a bank payment ends unpaid.
 */
package cmb;

public class MerchantCode {

    /** Returns "" (no code): the bank would refuse the payment. */
    public static String genMerchantCode(String key, String date, String branchId, String coNo, String billNo,
                                         String amount, String merchantPara, String merchantUrl, String payerId,
                                         String payeeId, String clientIp, String goodsType, String reserved) {
        return "";
    }
}
