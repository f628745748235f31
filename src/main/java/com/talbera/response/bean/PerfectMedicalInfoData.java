/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.talbera.response.bean;

public class PerfectMedicalInfoData {
}
