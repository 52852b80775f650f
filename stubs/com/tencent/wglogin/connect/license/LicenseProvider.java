// Stand-in for the WG login library's long connection (native code, not rebuilt here): gives the channel the signed-in license.
package com.tencent.wglogin.connect.license;

public interface LicenseProvider {
}
