/*
 * Turns JSON text from the server into the app's bean objects and lists, with one static method
 * for each shape. getData reads the shared envelope of result, msg and data, and keeps data as raw
 * text. The other methods take a text and map either one object or an array of objects onto
 * BillDataNew, MemberData, OrderData, Order, PayData, DealData or AttornData, mostly copying each
 * key only when it is present. The PingAnPay and MyTransferListDetailBean methods hand the whole
 * mapping to Gson instead. Most parsers catch their exceptions and return whatever was built
 * before the failure rather than throwing.
 */
package com.velvevik.tools;

import com.google.gson.Gson;
import com.velvevik.bean.AttornData;
import com.velvevik.bean.BillDataNew;
import com.velvevik.bean.DealData;
import com.velvevik.bean.MemberData;
import com.velvevik.bean.MyTransferListDetailBean;
import com.velvevik.bean.Order;
import com.velvevik.bean.OrderData;
import com.velvevik.bean.PayData;
import com.velvevik.bean.PingAnPay;
import com.velvevik.bean.ServerData;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; each call builds its own JSON objects and result.
 */
public class JsonParse {


    /**
     * 解析后台传来的数据
     */
    public static ServerData getData(String result) {
        // The bean is created before any parsing, so a ServerData is returned even when the text
        // is blank or malformed. Fields that are never reached keep whatever defaults ServerData
        // gives them.
        ServerData data = new ServerData();
        JSONObject jobj;
        try {
            // Blank input is treated as a failed call by setting result to 0; msg and data are
            // left unset.
            if (Util.isNullOrEmpty(result)) {
                LogUtil.e("logtag 传值为空");
                data.setResult(0);
            } else {
                // Any valid JSON object is accepted, and keys other than result, msg and data are
                // ignored.
                jobj = new JSONObject(result);
                if (jobj.has("result")) {
                    // result is read as text and parsed with Integer.parseInt, so "1" gives 1 but
                    // text such as "1.5" throws NumberFormatException. That lands in the general
                    // catch below, and because result is read first, msg and data are then skipped
                    // as well.
                    data.setResult(Integer.parseInt((jobj.getString("result"))));
                }
                if (jobj.has("msg")) {
                    data.setMsg(jobj.getString("msg"));
                }
                if (jobj.has("data")) {
                    // data is stored as its JSON text rather than parsed, so a nested object or
                    // array is kept in text form.
                    data.setData(jobj.getString("data"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Logs the exception text through LogUtil before printing the stack trace; no other
            // parser in this class logs through LogUtil.
            LogUtil.e("logtag 解析数据异常" + e.toString());
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取平安充值时数据
     */
    public static PingAnPay getPingAnData(String json) {
        PingAnPay payData;
        // Null or empty input returns null without calling Gson, so callers must check for null.
        if (Util.isNullOrEmpty(json)) {
            payData = null;
        } else {
            // Gson maps keys onto PingAnPay fields by name. Malformed JSON raises Gson's
            // JsonSyntaxException, which is not caught here and reaches the caller.
            Gson gson = new Gson();
            payData = gson.fromJson(json, PingAnPay.class);
        }
        return payData;
    }

    /**
     * 获取账单列表
     */
    public static List<BillDataNew> getBillsData(String json) {
        // null is returned only for null or empty input. Any other input yields a list, which is
        // empty when nothing could be parsed.
        List<BillDataNew> billList = null;
        if (!Util.isNullOrEmpty(json)) {
            billList = new ArrayList<>();
            try {
                // The input must be a JSON array; a top-level object makes this constructor throw
                // JSONException and leaves the list empty.
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    BillDataNew wanDatas = new BillDataNew();
                    // The cast assumes each element is an object. A number or string element
                    // throws ClassCastException, which the general handler below catches, so the
                    // loop stops with only the earlier elements in the list. For example, with
                    // three elements where the second is a string, the returned list holds just
                    // the first bill.
                    JSONObject j = (JSONObject) jsonArray.get(i);
                    // Keys are copied only when present, so an absent key leaves that bean field
                    // at its default.
                    if (j.has("id")) {
                        // id is read as an int. A value that is not a number makes getInt throw
                        // JSONException and ends parsing at this element.
                        wanDatas.setId(j.getInt("id"));
                    }
                    if (j.has("isDeleted")) {
                        wanDatas.setIsDeleted(j.getString("isDeleted"));
                    }
                    if (j.has("updater")) {
                        wanDatas.setUpdater(j.getString("updater"));
                    }
                    if (j.has("creditMoney")) {
                        wanDatas.setCreditMoney(j.getString("creditMoney"));
                    }
                    if (j.has("fromUserId")) {
                        wanDatas.setFromUserId(j.getString("fromUserId"));
                    }
                    if (j.has("raiseDay")) {
                        wanDatas.setRaiseDay(j.getString("raiseDay"));
                    }
                    if (j.has("userName")) {
                        wanDatas.setUserName(j.getString("userName"));
                    }
                    if (j.has("dealTime")) {
                        wanDatas.setDealTime(j.getString("dealTime"));
                    }
                    if (j.has("billNo")) {
                        wanDatas.setBillNo(j.getString("billNo"));
                    }
                    if (j.has("remainTime")) {
                        wanDatas.setRemainTime(j.getString("remainTime"));
                    }
                    if (j.has("parentId")) {
                        wanDatas.setParentId(j.getString("parentId"));
                    }
                    if (j.has("originalBill")) {
                        wanDatas.setOriginalBill(j.getString("originalBill"));
                    }
                    if (j.has("projectNo")) {
                        wanDatas.setProjectNo(j.getString("projectNo"));
                    }
                    if (j.has("endDate")) {
                        wanDatas.setEndDate(j.getString("endDate"));
                    }
                    if (j.has("preTime")) {
                        // preTime is read as a long and apr below as a double. Both must hold
                        // numeric values, or the element stops the loop in the same way.
                        wanDatas.setPreTime(j.getLong("preTime"));
                    }
                    if (j.has("billName")) {
                        wanDatas.setBillName(j.getString("billName"));
                    }
                    if (j.has("projectType")) {
                        wanDatas.setProjectType(j.getString("projectType"));
                    }
                    if (j.has("payType")) {
                        wanDatas.setPayType(j.getString("payType"));
                    }
                    if (j.has("payer")) {
                        wanDatas.setPayer(j.getString("payer"));
                    }
                    if (j.has("safety")) {
                        wanDatas.setSafety(j.getString("safety"));
                    }
                    if (j.has("apr")) {
                        wanDatas.setApr(j.getDouble("apr"));
                    }
                    if (j.has("status")) {
                        wanDatas.setStatus(j.getString("status"));
                    }
                    if (j.has("progress")) {
                        wanDatas.setProgress(j.getString("progress"));
                    }
                    if (j.has("surplus")) {
                        wanDatas.setSurplus(j.getString("surplus"));
                    }
                    if (j.has("deadline")) {
                        wanDatas.setDeadline(j.getString("deadline"));
                    }
                    if (j.has("interestEnd")) {
                        wanDatas.setInterestEnd(j.getString("interestEnd"));
                    }
                    if (j.has("forUse")) {
                        wanDatas.setForUse(j.getString("forUse"));
                    }
                    if (j.has("payTypeName")) {
                        wanDatas.setPayTypeName(j.getString("payTypeName"));
                    }
                    if (j.has("schedule")) {
                        wanDatas.setSchedule(j.getString("schedule"));
                    }
                    if (j.has("description")) {
                        wanDatas.setDescription(j.getString("description"));
                    }
                    if (j.has("billPic")) {
                        wanDatas.setBillPic(j.getString("billPic"));
                    }
                    if (j.has("createTime")) {
                        wanDatas.setCreateTime(j.getString("createTime"));
                    }
                    if (j.has("updateTime")) {
                        wanDatas.setUpdateTime(j.getString("updateTime"));
                    }
                    if (j.has("billPic")) {
                        wanDatas.setBillPic(j.getString("billPic"));
                    }
                    if (j.has("money")) {
                        wanDatas.setMoney(j.getString("money"));
                    }
                    if (j.has("startDate")) {
                        wanDatas.setStartDate(j.getString("startDate"));
                    }
                    if (j.has("repayDate")) {
                        wanDatas.setRepayDate(j.getString("repayDate"));
                    }
                    if (j.has("lowestPrice")) {
                        wanDatas.setLowestPrice(j.getString("lowestPrice"));
                    }
                    if (j.has("ceilingPrice")) {
                        wanDatas.setCeilingPrice(j.getString("ceilingPrice"));
                    }
                    if (j.has("contractPic")) {
                        wanDatas.setContractPic(j.getString("contractPic"));
                    }
                    if (j.has("lowestApr")) {
                        wanDatas.setLowestApr(j.getString("lowestApr"));
                    }
                    if (j.has("canOrder")) {
                        wanDatas.setCanOrder(j.getString("canOrder"));
                    }
                    if (j.has("canUseserve")) {
                        wanDatas.setCanUseserve(j.getString("canUseserve"));
                    }
                    if (j.has("billLogo")) {
                        wanDatas.setBillLogo(j.getString("billLogo"));
                    }
                    if (j.has("profit")) {
                        wanDatas.setProfit(j.getString("profit"));
                    }
                    if (j.has("isUnpublish")) {
                        wanDatas.setIsUnpublish(j.getString("isUnpublish"));
                    }
                    if (j.has("countTime")) {
                        wanDatas.setCountTime(j.getString("countTime"));
                    }
                    if (j.has("billPicList")) {
                        // A JSON null reads back as the text "null", so this check stores null for
                        // the picture list instead of reading it as an array.
                        if (j.getString("billPicList").equals("null")) {
                            wanDatas.setBillPicList(null);
                        } else {
                            List<String> strList = new ArrayList<>();
                            // Any other value must be an array; getJSONArray throws for a plain
                            // string, which ends the whole loop at this bill.
                            JSONArray picArray = j.getJSONArray("billPicList");
                            for (int k = 0; k < picArray.length(); k++) {
                                // Each picture entry is taken as a string, in the array's order.
                                strList.add(picArray.getString(k));
                            }
                            wanDatas.setBillPicList(strList);
                        }
                    }
                    if (j.has("isSubmit")) {
                        wanDatas.setIsSubmit(j.getString("isSubmit"));
                    }
                    // The bean is added only after every key has been read, so a failing element
                    // is never half-added.
                    billList.add(wanDatas);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return billList;
    }

    /**
     * 获得账单数据
     */
    public static BillDataNew getBillDatas(String json) {
        BillDataNew wanDatas = null;
        try {
            // The bean is made before parsing, so unparsable text, including empty text, gives a
            // bean with no fields set rather than null.
            wanDatas = new BillDataNew();
            // Unlike getBillsData, this expects one JSON object and has no blank-input check, so a
            // blank string simply fails to parse.
            JSONObject j = new JSONObject(json);
            if (j.has("id")) {
                wanDatas.setId(j.getInt("id"));
            }
            if (j.has("isDeleted")) {
                wanDatas.setIsDeleted(j.getString("isDeleted"));
            }
            if (j.has("updater")) {
                wanDatas.setUpdater(j.getString("updater"));
            }
            if (j.has("creditMoney")) {
                wanDatas.setCreditMoney(j.getString("creditMoney"));
            }
            if (j.has("fromUserId")) {
                wanDatas.setFromUserId(j.getString("fromUserId"));
            }
            if (j.has("raiseDay")) {
                wanDatas.setRaiseDay(j.getString("raiseDay"));
            }
            if (j.has("userName")) {
                wanDatas.setUserName(j.getString("userName"));
            }
            if (j.has("dealTime")) {
                wanDatas.setDealTime(j.getString("dealTime"));
            }
            if (j.has("billNo")) {
                wanDatas.setBillNo(j.getString("billNo"));
            }
            if (j.has("remainTime")) {
                wanDatas.setRemainTime(j.getString("remainTime"));
            }
            if (j.has("parentId")) {
                wanDatas.setParentId(j.getString("parentId"));
            }
            if (j.has("originalBill")) {
                wanDatas.setOriginalBill(j.getString("originalBill"));
            }
            if (j.has("projectNo")) {
                wanDatas.setProjectNo(j.getString("projectNo"));
            }
            if (j.has("endDate")) {
                wanDatas.setEndDate(j.getString("endDate"));
            }
            if (j.has("billName")) {
                wanDatas.setBillName(j.getString("billName"));
            }
            if (j.has("projectType")) {
                wanDatas.setProjectType(j.getString("projectType"));
            }
            if (j.has("payType")) {
                wanDatas.setPayType(j.getString("payType"));
            }
            if (j.has("payer")) {
                wanDatas.setPayer(j.getString("payer"));
            }
            if (j.has("safety")) {
                wanDatas.setSafety(j.getString("safety"));
            }
            if (j.has("apr")) {
                // apr is the one numeric key besides id here; this single-object form reads no
                // preTime.
                wanDatas.setApr(j.getDouble("apr"));
            }
            if (j.has("status")) {
                wanDatas.setStatus(j.getString("status"));
            }
            if (j.has("progress")) {
                wanDatas.setProgress(j.getString("progress"));
            }
            if (j.has("surplus")) {
                wanDatas.setSurplus(j.getString("surplus"));
            }
            if (j.has("deadline")) {
                wanDatas.setDeadline(j.getString("deadline"));
            }
            if (j.has("interestEnd")) {
                wanDatas.setInterestEnd(j.getString("interestEnd"));
            }
            if (j.has("forUse")) {
                wanDatas.setForUse(j.getString("forUse"));
            }
            if (j.has("payTypeName")) {
                wanDatas.setPayTypeName(j.getString("payTypeName"));
            }
            if (j.has("schedule")) {
                wanDatas.setSchedule(j.getString("schedule"));
            }
            if (j.has("description")) {
                wanDatas.setDescription(j.getString("description"));
            }
            if (j.has("billPic")) {
                wanDatas.setBillPic(j.getString("billPic"));
            }
            if (j.has("createTime")) {
                wanDatas.setCreateTime(j.getString("createTime"));
            }
            if (j.has("updateTime")) {
                wanDatas.setUpdateTime(j.getString("updateTime"));
            }
            if (j.has("billPic")) {
                wanDatas.setBillPic(j.getString("billPic"));
            }
            if (j.has("money")) {
                wanDatas.setMoney(j.getString("money"));
            }
            if (j.has("startDate")) {
                wanDatas.setStartDate(j.getString("startDate"));
            }
            if (j.has("repayDate")) {
                wanDatas.setRepayDate(j.getString("repayDate"));
            }
            if (j.has("lowestPrice")) {
                wanDatas.setLowestPrice(j.getString("lowestPrice"));
            }
            if (j.has("ceilingPrice")) {
                wanDatas.setCeilingPrice(j.getString("ceilingPrice"));
            }
            if (j.has("contractPic")) {
                wanDatas.setContractPic(j.getString("contractPic"));
            }
            if (j.has("lowestApr")) {
                wanDatas.setLowestApr(j.getString("lowestApr"));
            }
            if (j.has("canOrder")) {
                wanDatas.setCanOrder(j.getString("canOrder"));
            }
            if (j.has("canUseserve")) {
                wanDatas.setCanUseserve(j.getString("canUseserve"));
            }
            if (j.has("billLogo")) {
                wanDatas.setBillLogo(j.getString("billLogo"));
            }
            if (j.has("profit")) {
                wanDatas.setProfit(j.getString("profit"));
            }
            if (j.has("isUnpublish")) {
                wanDatas.setIsUnpublish(j.getString("isUnpublish"));
            }
            if (j.has("countTime")) {
                wanDatas.setCountTime(j.getString("countTime"));
            }
            if (j.has("billPicList")) {
                // As in the list parser, the text "null" gives a null picture list.
                if (j.getString("billPicList").equals("null")) {
                    wanDatas.setBillPicList(null);
                } else {
                    List<String> strList = new ArrayList<>();
                    JSONArray picArray = j.getJSONArray("billPicList");
                    for (int i = 0; i < picArray.length(); i++) {
                        strList.add(picArray.getString(i));
                    }
                    wanDatas.setBillPicList(strList);
                }
            }
            if (j.has("isSubmit")) {
                wanDatas.setIsSubmit(j.getString("isSubmit"));
            }
            // contractPicList is parsed only in this single-bill form. The same rule applies:
            // "null" text stores null, and any other value must be an array.
            if (j.has("contractPicList")) {
                if (j.getString("contractPicList").equals("null")) {
                    wanDatas.setContractPicList(null);
                } else {
                    List<String> picList = new ArrayList<>();
                    JSONArray picArray = j.getJSONArray("contractPicList");
                    for (int i = 0; i < picArray.length(); i++) {
                        picList.add(picArray.getString(i));
                    }
                    wanDatas.setContractPicList(picList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wanDatas;
    }

    /**
     * 获得成员
     */
    public static ArrayList<MemberData> getMembers(String json) {
        ArrayList<MemberData> members = null;
        // Null or empty input returns null; any other input returns a list, which is empty if
        // nothing parsed.
        if (Util.isNullOrEmpty(json)) {
            members = null;
        } else {
            members = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    MemberData wanDatas = new MemberData();
                    // Elements must be objects; otherwise the cast fails and ends the loop,
                    // keeping the members read so far.
                    JSONObject j = (JSONObject) jsonArray.get(i);
                    if (j.has("id")) {
                        // id is kept as text here, unlike BillDataNew's int id.
                        wanDatas.setId(j.getString("id"));
                    }
                    if (j.has("tel")) {
                        // Server keys map onto differently named setters: tel goes to setPhone,
                        // money to setPaymoney, payTime to setAddtime and statusName to setSTATUS.
                        wanDatas.setPhone(j.getString("tel"));
                    }
                    if (j.has("money")) {
                        wanDatas.setPaymoney(j.getString("money"));
                    }
                    if (j.has("payTime")) {
                        wanDatas.setAddtime(j.getString("payTime"));
                    }
                    if (j.has("statusName")) {
                        wanDatas.setSTATUS(j.getString("statusName"));
                    }
                    members.add(wanDatas);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return members;
    }


    /**
     * 获取当前订单
     */
    public static OrderData getOrder(String json) {
        OrderData orderData = null;
        try {
            // There is no blank check; because the bean is made first, empty or malformed text
            // yields an OrderData with no fields set.
            orderData = new OrderData();
            JSONObject j = new JSONObject(json);
            if (j.has("orderNo")) {
                orderData.setOrderNo(j.getString("orderNo"));
            }
            if (j.has("billName")) {
                orderData.setBillName(j.getString("billName"));
            }
            if (j.has("projectNo")) {
                orderData.setProjectNo(j.getString("projectNo"));
            }
            if (j.has("payTime")) {
                orderData.setPayTime(j.getString("payTime"));
            }
            if (j.has("money")) {
                orderData.setMoney(j.getString("money"));
            }
            if (j.has("payMoney")) {
                orderData.setPayMoney(j.getString("payMoney"));
            }
            if (j.has("couponMoney")) {
                orderData.setCouponMoney(j.getString("couponMoney"));
            }
            if (j.has("profit")) {
                orderData.setProfit(j.getString("profit"));
            }
            if (j.has("apr")) {
                // apr is the only key read as a number, and a non-numeric value stops parsing
                // here, so investDeadline, lastDay and status stay unset.
                orderData.setApr(j.getDouble("apr"));
            }
            if (j.has("interestEnd")) {
                orderData.setInterestEnd(j.getString("interestEnd"));
            }
            if (j.has("investDeadline")) {
                orderData.setInvestDeadline(j.getString("investDeadline"));
            }
            if (j.has("lastDay")) {
                orderData.setLastDay(j.getString("lastDay"));
            }
            if (j.has("status")) {
                orderData.setStatus(j.getString("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderData;
    }

    /**
     * Follows the same pattern as getPingAnData: blank input returns null, otherwise Gson maps the
     * whole text onto MyTransferListDetailBean, and parse errors are left to the caller.
     */
    public static MyTransferListDetailBean getMyTransferListDetail(String json) {
        MyTransferListDetailBean data;
        if (Util.isNullOrEmpty(json)) {
            data = null;
        } else {
            Gson gson = new Gson();
            data = gson.fromJson(json, MyTransferListDetailBean.class);
        }
        return data;
    }

    /**
     * 获取订单列表
     */
    public static ArrayList<OrderData> getOrderData(String json) {
        // The list is never null; null or unparsable input still returns an empty list, so callers
        // can iterate without a null check.
        ArrayList<OrderData> orders = new ArrayList<>();
        try {
            // Expects a JSON array at the top level; an object here gives JSONException and an
            // empty list.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderData wanDatas = new OrderData();
                JSONObject j = (JSONObject) jsonArray.get(i);
                // id is read without a has check. An element missing id throws and ends the loop
                // there, which drops it and every element after it.
                wanDatas.setId(j.getString("id"));
                if (j.has("orderNo")) {
                    wanDatas.setOrderNo(j.getString("orderNo"));
                }
                if (j.has("billDTOId")) {
                    // The list form reads billDTOId and billDTOName into billId and billName,
                    // while getOrder reads billName directly.
                    wanDatas.setBillId(j.getString("billDTOId"));
                }
                if (j.has("billDTOName")) {
                    wanDatas.setBillName(j.getString("billDTOName"));
                }
                if (j.has("projectNo")) {
                    wanDatas.setProjectNo(j.getString("projectNo"));
                }
                if (j.has("payTime")) {
                    wanDatas.setPayTime(j.getString("payTime"));
                }
                if (j.has("money")) {
                    wanDatas.setMoney(j.getString("money"));
                }
                if (j.has("payMoney")) {
                    wanDatas.setPayMoney(j.getString("payMoney"));
                }
                if (j.has("couponMoney")) {
                    wanDatas.setCouponMoney(j.getString("couponMoney"));
                }
                if (j.has("transMoney")) {
                    // transMoney, orderType and creditId are read only in this list form, not in
                    // getOrder.
                    wanDatas.setTransMoney(j.getString("transMoney"));
                }
                if (j.has("interestEnd")) {
                    wanDatas.setInterestEnd(j.getString("interestEnd"));
                }
                if (j.has("profit")) {
                    wanDatas.setProfit(j.getString("profit"));
                }
                if (j.has("investDeadline")) {
                    wanDatas.setInvestDeadline(j.getString("investDeadline"));
                }
                if (j.has("orderType")) {
                    wanDatas.setOrderType(j.getString("orderType"));
                }
                if (j.has("creditId")) {
                    wanDatas.setCreditId(j.getString("creditId"));
                }
                orders.add(wanDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * 获取全部订单
     */
    public static ArrayList<Order> getAllOrderData(String json) {
        // Always returns a list, which is empty on blank or malformed input.
        ArrayList<Order> orders = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Order wanDatas = new Order();
                JSONObject j = (JSONObject) jsonArray.get(i);
                if (j.has("beginDate")) {
                    // Order is filled through its public fields rather than setters.
                    wanDatas.beginDate = j.getString("beginDate");
                }
                if (j.has("money")) {
                    // money and income are read as doubles, so a non-numeric value ends the loop
                    // at this element; beginDate, endDate and status stay text.
                    wanDatas.money = j.getDouble("money");
                }
                if (j.has("endDate")) {
                    wanDatas.endDate = j.getString("endDate");
                }
                if (j.has("status")) {
                    wanDatas.status = j.getString("status");
                }
                if (j.has("income")) {
                    wanDatas.income = j.getDouble("income");
                }
                orders.add(wanDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * 获取支付信息
     */
    public static PayData getPayData(String json) {
        // The bean exists before parsing, so malformed text returns a PayData with no fields set.
        PayData payData = new PayData();
        try {
            JSONObject j = new JSONObject(json);
            if (j.has("billOrderId")) {
                payData.setOid(j.getString("billOrderId"));
            }
            if (j.has("money")) {
                payData.setBillMoney(j.getString("money"));
            }
            if (j.has("couponMoney")) {
                // couponMoney uses getInt, which throws on a non-numeric value and ends parsing
                // here, skipping billId, creditId and userId.
                payData.setCouponMoney(j.getInt("couponMoney"));
            }
            if (j.has("billId")) {
                // optInt returns 0 when the value cannot be read as an int, so a bad billId,
                // creditId or userId becomes 0 without stopping the parse, unlike couponMoney
                // above.
                payData.setBillId(j.optInt("billId"));
            }
            if (j.has("creditId")) {
                payData.setCreditId(j.optInt("creditId"));
            }
            if (j.has("userId")) {
                payData.setUserId(j.optInt("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payData;
    }

    /**
     * 获取交易记录
     */
    public static ArrayList<DealData> getDealrecordData(String json) {
        // Returns an empty list rather than null when nothing parses.
        ArrayList<DealData> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                DealData dealData = new DealData();
                JSONObject j = (JSONObject) jsonArray.get(i);
                // The twelve keys from here to userId are required. Each is read without a has
                // check, so a record lacking any one of them throws and ends the loop, keeping
                // only the earlier records. For example, an array whose third record has no fee
                // returns the first two.
                dealData.setId(j.getString("id"));
                dealData.setBalance(j.getString("balance"));
                dealData.setFee(j.getString("fee"));
                dealData.setMoney(j.getString("money"));
                dealData.setOrderId(j.getString("orderId"));
                dealData.setPayFrom(j.getString("payFrom"));
                dealData.setRelationAct(j.getString("relationAct"));
                dealData.setRelationTId(j.getString("relationTId"));
                dealData.setRelattionTName(j.getString("relattionTName"));
                dealData.setReturnCode(j.getString("returnCode"));
                dealData.setStatus(j.getString("status"));
                dealData.setUserId(j.getString("userId"));
                // Only createTime and relationActName are optional.
                if (j.has("createTime")) {
                    dealData.setCreateTime(j.getString("createTime"));
                }
                if (j.has("relationActName")) {
                    dealData.setRelationActName(j.getString("relationActName"));
                }
                list.add(dealData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取债转
     */
    public static ArrayList<AttornData> getAttornData(String json) {
        // Always non-null; a failure returns the records parsed before it.
        ArrayList<AttornData> ords = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                AttornData attornData = new AttornData();
                JSONObject j = (JSONObject) jsonArray.get(i);
                if (j.has("apr")) {
                    // apr is the only key read as a number; the other keys are text, apart from
                    // the two dates.
                    attornData.setApr(j.getDouble("apr"));
                }
                if (j.has("billId")) {
                    attornData.setBillId(j.getString("billId"));
                }
                if (j.has("billName")) {
                    attornData.setBillName(j.getString("billName"));
                }
                if (j.has("createTime")) {
                    // createTime and interestDate pass through DateTool.TimeStrtoDate before being
                    // stored. Any exception it throws is caught below and ends the loop like a
                    // parse error.
                    attornData.setCreateTime(DateTool.TimeStrtoDate(j.getString("createTime")));
                }
                if (j.has("creditId")) {
                    attornData.setCreditId(j.getString("creditId"));
                }
                if (j.has("creditMoney")) {
                    attornData.setCreditMoney(j.getString("creditMoney"));
                }
                if (j.has("interestDate")) {
                    attornData.setInterestDate(DateTool.TimeStrtoDate(j.getString("interestDate")));
                }
                if (j.has("leftDay")) {
                    attornData.setLeftDay(j.getString("leftDay"));
                }
                if (j.has("lowApr")) {
                    attornData.setLowApr(j.getString("lowApr"));
                }
                if (j.has("money")) {
                    attornData.setMoney(j.getString("money"));
                }
                if (j.has("orderId")) {
                    attornData.setOrderId(j.getString("orderId"));
                }
                if (j.has("orderNo")) {
                    attornData.setOrderNo(j.getString("orderNo"));
                }
                if (j.has("payTime")) {
                    attornData.setPayTime(j.getString("payTime"));
                }
                ords.add(attornData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ords;
    }
}
