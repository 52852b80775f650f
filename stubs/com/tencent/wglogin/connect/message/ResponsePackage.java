// Stand-in for the WG login library's long connection (native code, not rebuilt here): a response or push received over the connection.
package com.tencent.wglogin.connect.message;

public class ResponsePackage {
}
