package com.velvevik.common;

/**
 * Shared constants. The nested groups hold codes and strings handed between screens. Of them,
 * EPWD, Integtral, Bank and Rule.rule8 are used in this code.
 */
public class AppCommon {

    public static String SMS_PHONE = "106500000000000000";
    public static final int SMS = 4;

    /**
     * The "epwd_type" extra: set when no electronic password has been set yet, find to recover it.
     */
    public static class EPWD {
        public static final int find = 1;
        public static final int set = 2;
    }

    /**
     * These strings travel as the "rule_type" extra (MineFragment sends rule8), so editing one
     * changes what the rule screen receives.
     */
    public static class Rule {
        public static final String rule0 = "公司介绍";
        public static final String rule1 = "安全保障";
        public static final String rule2 = "产品描述";
        public static final String rule3 = "平台积分规则";

        public static final String rule4 = "转出规则";
        public static final String rule5 = "金融概念解释";
        public static final String rule6 = "投资规则";
        public static final String rule7 = "转让规则";
        public static final String rule8 = "VIP";
    }

    public static class Main {
        public static final int logout = 1001;
        public static final int regist = 1002;
    }

    public static class Integtral {
        public static final int tael = 1;
        public static final int experience_gold = 2;
        public static final int red_packets = 3;
    }

    public static class Order {
        public static final int tranfer = 1111;
        public static final int order_tranfer_no = 4444;
        public static final int order_tranfer_has = 9999;
    }

    public static class Bank {
        public static final int mylist = 1;
        public static final int drawmoney = 2;
        public static final int recharge = 3;
    }


    public static final String ORDER_DETAIL = "order_detail";
    public static final String GO_ACTIVITY = "goActivity";

}
