/*
 * Adds nothing to BaseResponse, giving a concrete type for replies that carry only its fields.
 */
package com.talbera.response;

public class CommonResponse extends BaseResponse{}
