// Plain stand-in for Baidu's geocoder (no Baidu services here): the result of a geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
