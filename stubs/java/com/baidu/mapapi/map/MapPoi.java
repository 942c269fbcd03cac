/* Stand-in for the Baidu map SDK's point of interest on the base map: the plain map stand-in draws none. */
package com.baidu.mapapi.map;

public class MapPoi {
}
