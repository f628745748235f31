/*
 * Web page addresses built on one base URL. Entries containing %s need their arguments filled in
 * with String.format, in order: product detail takes an id then a type.
 */
package com.talbera.util;

public interface UrlConstants {
    String baseUrl = "http://app.service-portal.example/";
    String newsDetailUrl = baseUrl + "about/newsdetail?id=%s";
    String rescueServiceUrl = baseUrl + "about/rescueservice";
    String companyUrl = baseUrl + "about/company";
    String workflowUrl = baseUrl + "about/workflow";
    String productDetailUrl = baseUrl + "product/detail?id=%s&type=%s";
    String branchUrl = baseUrl + "about/branch";
    String activeCardUrl = baseUrl + "uc/activecard";
    String shareActiveUrl = baseUrl + "uc/shareactive?cardId=%s";
    String iconUrl = baseUrl + "assets/images/icon.png";
    String productBenefitUrl = baseUrl + "product/benifit?id=%s";

    String agreementUrl = baseUrl + "about/agreement";
}
