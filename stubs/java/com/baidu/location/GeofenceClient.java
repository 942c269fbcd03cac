/* Stand-in for the Baidu location SDK's geofence client (held, never used). */
package com.baidu.location;

public class GeofenceClient {
}
