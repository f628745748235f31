/*
 * Stand-in used on this machine for the Baidu search SDK's GeoCodeResult: only the type that
 * OnGetGeoCoderResultListener names; this machine's GeoCoder does only reverse geocoding.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
