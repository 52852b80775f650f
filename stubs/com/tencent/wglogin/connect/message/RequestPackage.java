// Stand-in for the WG login library's long connection (native code, not rebuilt here): a request sent over the connection.
package com.tencent.wglogin.connect.message;

public class RequestPackage {
}
