/*
 * Builds an HTML order invoice as one string from a map holding "userInfo", "orderNumber" and
 * "productList". getHtmlCode appends, in order, a fixed company header, a customer table with date
 * and order number, an item table whose rows come from the product list, a total row with the
 * summed quantity, and a fixed signature footer. The class is a lazily created singleton. The
 * running quantity total is a static field that the row builder resets and fills and the total row
 * then reads, so those two steps must run in that order within one call. Customer fields and
 * product names pass through HTML escaping, and the date is the device's current date.
 */
package com.brilator.windows.shopforuser.util;

import android.text.TextUtils;

import com.brilator.windows.shopforuser.holder.ShowProductOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class HtmlCode {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HtmlCode instance;
    /**
     * Sum of item quantities for the invoice being built. It is reset to zero at the start of
     * gettableBody and read by getTableSubTotal.
     */
    private static float totalCalculation = 0;
    private static float totalDiscount = 0;
    /**
     * Opens the html and body elements and ends after the closed header table; the body stays open
     * until footerHtml closes it.
     */
    private String companyHeader = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "\t<title>Greenfield Supplies Order Invoice</title>\n" +
            "</head>\n" +
            "<body style=\"border: 1px solid#fff; width: 695px; height: 842px; margin: 0px auto;\">\n" +
            "\n" +
            "\t<table>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 695px; text-align: center;\">\n" +
            "\t\t\t\t<h1 style=\"margin: 0px;\">Greenfield Supplies Co</h1>\n" +
            "\t\t\t\t<p style=\"margin: 4px;\">Suite# 100, Example Business Centre</p>\n" +
            "\t\t\t\t<p style=\"margin: 4px;\">1, Example Road, Sample City</p>\n" +
            "\t\t\t\t<h2 style=\"font-weight: 600; margin: 0px;\">Order</h2>\n" +
            "\t\t\t</td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n";

    /**
     * Opens the item table with three header cells and leaves it open. Rows from gettableBody and
     * the total row from getTableSubTotal follow, and the latter closes the table.
     */
    private String tableHeader = "\t<table border=\"1px solid#000;\" style=\"border-collapse: collapse; margin-top: 20px;\">\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 40px; height: 40px; text-align: center;\">SL#</td>\n" +
            "\t\t\t<td style=\"width: 340px; height: 40px; text-align: center;\">Name of the Item</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 40px; text-align: center;\">Quantity/Unit</td>\n" +
            "\t\t</tr>\n";

    /**
     * Holds the signature row and the closing company line, and closes the body and html elements
     * opened by companyHeader.
     */
    private String footerHtml = "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 500px; height: 200px;\"><p style=\"border-top: 2px solid; width: 180px;\">Customer Signature</p></td>\n" +
            "\t\t\t<td style=\"width: 500px; height: 200px; text-align: right;\"><p style=\"border-top: 2px solid; width: 180px; margin-left: 320px;\">Authorised Signature</p></td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "\n" +
            "\t<table>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 1000px;\">\n" +
            "\t\t\t\t<p style=\"margin: 4px; text-align: center;\">Greenfield Supplies Co.</p>\n" +
            "\t\t\t</td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "</body>\n" +
            "</html>";

    private String htmlCode = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "\t<title>Greenfield Supplies Order Invoice</title>\n" +
            "</head>\n" +
            "<body style=\"border: 1px solid#fff; width: 1000px; margin: 0px auto;\">\n" +
            "\n" +
            "\t<table>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 1000px; text-align: center;\">\n" +
            "\t\t\t\t<h1 style=\"margin: 0px;\">Greenfield Supplies Co</h1>\n" +
            "\t\t\t\t<p style=\"margin: 4px;\">Suite# 100, Example Business Centre</p>\n" +
            "\t\t\t\t<p style=\"margin: 4px;\">1, Example Road, Sample City</p>\n" +
            "\t\t\t\t<h2 style=\"font-weight: 600; margin: 0px;\">Order</h2>\n" +
            "\t\t\t</td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "\n" +
            "\t<table>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 500px;\">\n" +
            "\t\t\t\tParty Name: Sample Customer <br>\n" +
            "\t\t\t\tMobile: 00000 000000 <br>\n" +
            "\t\t\t\tAddress: Sample City\n" +
            "\t\t\t</td>\n" +
            "\t\t\t<td style=\"width: 500px; text-align: right;\">\n" +
            "\t\t\t\tDate: 01-01-2020  <br>\n" +
            "\t\t\t\tOrder No: 10001\n" +
            "\t\t\t</td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "\n" +
            "\t<table border=\"1px solid#000;\" style=\"border-collapse: collapse; margin-top: 20px;\">\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 40px; height: 40px; text-align: center;\">SL#</td>\n" +
            "\t\t\t<td style=\"width: 340px; height: 40px;\">Name of the Item</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 40px;\">Quantity/Unit</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 40px;\">Rate (in BDT)</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 40px;\">Discount (in BDT)</td>\n" +
            "\t\t\t<td style=\"width: 200px; height: 40px;\">Amount (in BDT)</td>\n" +
            "\t\t</tr>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 40px; height: 20px; text-align: center;\">1</td>\n" +
            "\t\t\t<td style=\"width: 340px; height: 20px;\">Shukfuran 5G</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 20px;\">100</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 20px;\">100</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 20px;\">10</td>\n" +
            "\t\t\t<td style=\"width: 200px; height: 20px;\">2000</td>\n" +
            "\t\t</tr>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 40px; height: 20px; text-align: center;\">1</td>\n" +
            "\t\t\t<td style=\"width: 340px; height: 20px;\">Shukfuran 5G</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 20px;\">100</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 20px;\">100</td>\n" +
            "\t\t\t<td style=\"width: 140px; height: 20px;\">10</td>\n" +
            "\t\t\t<td style=\"width: 200px; height: 20px;\">2000</td>\n" +
            "\t\t</tr>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"height: 20px; text-align: right;\" colspan=\"2\">Sub Total:</td>\n" +
            "\t\t\t<td style=\"height: 20px;\" colspan=\"2\"></td>\n" +
            "\t\t\t<td style=\"height: 20px;\">10</td>\n" +
            "\t\t\t<td style=\"height: 20px;\">2000</td>\n" +
            "\t\t</tr>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"height: 20px; text-align: right;\" colspan=\"2\">Invoice Total:</td>\n" +
            "\t\t\t<td style=\"height: 20px;\" colspan=\"3\"></td>\n" +
            "\t\t\t<td style=\"height: 20px;\">2000</td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "\n" +
            "\t<table>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 500px; height: 200px;\"><p style=\"border-top: 2px solid; width: 180px;\">Customer Signature</p></td>\n" +
            "\t\t\t<td style=\"width: 500px; height: 200px; text-align: right;\"><p style=\"border-top: 2px solid; width: 180px; margin-left: 320px;\">Authorised Signature</p></td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "\n" +
            "\t<table>\n" +
            "\t\t<tr>\n" +
            "\t\t\t<td style=\"width: 1000px;\">\n" +
            "\t\t\t\t<p style=\"margin: 4px; text-align: center;\">Greenfield Supplies Co.</p>\n" +
            "\t\t\t</td>\n" +
            "\t\t</tr>\n" +
            "\t</table>\n" +
            "</body>\n" +
            "</html>";


    private HtmlCode() {
    }

    /**
     * Lazily creates the single instance on first use; every later call returns that same object.
     */
    public static HtmlCode getInstance(){
        if (instance == null){
            instance = new HtmlCode();
        }
        return instance;
    }

    /**
     * Formats the current moment in the device's default time zone as day-month-year: day and
     * month padded to two digits, a four-digit year, joined by hyphens. A fresh formatter per call
     * avoids sharing SimpleDateFormat, which is not thread-safe.
     */
    private String Date(){
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
        return sf.format(new Date());
    }

    // Escapes text before it is placed into the invoice HTML; null becomes "null" as with plain concatenation
    private static String escapeHtml(Object value){
        // htmlEncode replaces characters such as <, >, & and quotes with entities, so "A & B"
        // becomes "A &amp; B" and cannot break the surrounding markup.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * The casts are unchecked. "userInfo" must be a Map of strings, "orderNumber" a String and
     * "productList" an ArrayList of ShowProductOrder. A missing userInfo or productList throws
     * NullPointerException in the helpers, and the wrong element types fail when the elements are
     * read.
     */
    public String getHtmlCode(Map<String, Object> invoiceObject){
        StringBuffer invoice = new StringBuffer();
        invoice.append(companyHeader);
        invoice.append(getUserInfo((Map<String, String>) invoiceObject.get("userInfo"), (String) invoiceObject.get("orderNumber")));
        invoice.append(tableHeader);
        invoice.append(gettableBody((ArrayList<ShowProductOrder>) invoiceObject.get("productList")));
        // Must follow gettableBody, because the total row prints the static sum that gettableBody
        // has just computed.
        invoice.append(getTableSubTotal());
        invoice.append(footerHtml);
        return invoice.toString();
    }

    /**
     * Keys missing from the user map appear as the text "null" through escapeHtml. The order
     * number is inserted exactly as given, and the date is taken at the moment of the call.
     */
    private String getUserInfo(Map<String, String> user, String orderNumber){
        String userInfo = "\t<table>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<td style=\"width: 500px;\">\n" +
                "\t\t\t\tParty Name: " + escapeHtml(user.get("userName")) + "<br>\n" +
                "\t\t\t\tMobile: "+escapeHtml(user.get("userPhoneNumber"))+" <br>\n" +
                "\t\t\t\tAddress: "+escapeHtml(user.get("userAddress"))+"\n" +
                "\t\t\t</td>\n" +
                "\t\t\t<td style=\"width: 500px; text-align: right;\">\n" +
                "\t\t\t\tDate: "+Date()+"  <br>\n" +
                "\t\t\t\tOrder No: "+orderNumber+"\n" +
                "\t\t\t</td>\n" +
                "\t\t</tr>\n" +
                "\t</table>\n";
        return userInfo;
    }

    private String gettableBody(ArrayList<ShowProductOrder> list){
        // Both totals are cleared so an earlier invoice's quantities do not carry over. For
        // example, quantities 2 and 3 give rows numbered 1 and 2 and a total of 5.0.
        totalDiscount = 0;
        totalCalculation = 0;
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < list.size(); i++){
            // Each quantity is converted with Float.valueOf and added to the float total; the row
            // itself prints the quantity value unchanged.
            totalCalculation += Float.valueOf(list.get(i).getQuentity());
            body.append("\t\t<tr>\n" +
                    "\t\t\t<td style=\"width: 40px; height: 20px; text-align: center;\">"+(i + 1)+"</td>\n" +
                    "\t\t\t<td style=\"width: 340px; height: 20px;\">"+escapeHtml(list.get(i).getProduct_name())+"</td>\n" +
                    "\t\t\t<td style=\"width: 140px; height: 20px; text-align: center;\">"+list.get(i).getQuentity()+" টি</td>\n" +
                    "\t\t</tr>\n");
        }
        return body.toString();
    }

    private String getTableSubTotal(){
        // The label spans the first two columns and the sum fills the third. Because the total is
        // a float joined into the string, a sum of 5 prints as "5.0". This fragment closes the
        // item table.
        String tableFooter = "\t\t<tr>\n" +
                "\t\t\t<td style=\"height: 20px; text-align: right;\" colspan=\"2\">সর্বমোট :</td>\n" +
                "\t\t\t<td style=\"height: 20px; text-align: center;\" colspan=\"1\">"+totalCalculation+" টি</td>\n" +
                "\t\t</tr>\n" +
                "\t</table>\n\n";
        return tableFooter;
    }
}
