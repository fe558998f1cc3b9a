/*
 * Holds only string constants: map key names with the k_ prefix, a fixed tag value, numeric type
 * codes kept as strings, and further key names. The class has no methods.
 */
package com.zalmedex.lankao.utils;

public class ScanUtils {
    public final static String k_tag = "tag";
    public final static String k_type = "type";
    public final static String k_content = "content";

    public final static String v_tag = "zalmedex_txhl_phjr";
    /**
     * The type codes are strings, so they must be compared with equals, not as numbers.
     */
    public final static String type_change_device = "2001";
    public final static String type_auth_atm = "1011";
    public final static String type_auth_tianhao = "1021";


    public final static String k_result = "result";
    public final static String time = "time";
    public final static String order_id = "order_id";
    public final static String scan_key = "scan_result_key";

    public final static String ma_name = "ma_name";
    public final static String ma_type = "ma_type";
    public final static String ma_id = "ma_id";

    // old new
    public final static String cd_old_device = "cd_old_device";
    public final static String cd_account = "cd_account";
    public final static String cd_change_code = "cd_change_code";

}
