/*
 * Drives PermissionProxyActivity through one permission request and its answer. The permissions to
 * ask for arrive as the "permissions" string list extra. The request the activity makes is read
 * back from its shadow, and a denial is fed to onRequestPermissionsResult. Each answer must reach
 * the listeners of the shared PermissionResultDispatcher as a permission and a granted flag, after
 * which the activity finishes. The listener is removed in finally so it does not receive answers
 * from other tests.
 */
package com.tencent.bible.utils.compact

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission proxy page asks for the permissions it is given and hands each answer to the listeners, then closes. */
@RunWith(RobolectricTestRunner::class)
class PermissionProxyTest {
    @Test
    fun proxyAsksAndDispatchesTheAnswer() {
        val answers = mutableListOf<Pair<String, Boolean>>()
        // The listener's third argument is ignored. Only the permission and whether it was granted
        // are recorded.
        val listener = PermissionResultDispatcher.Listener { permission, granted, _ -> answers.add(permission to granted) }
        PermissionResultDispatcher.addListener(listener)
        try {
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(app, PermissionProxyActivity::class.java)
                .putStringArrayListExtra("permissions", arrayListOf(Manifest.permission.CAMERA))
            // setup runs the lifecycle, during which the proxy makes its permission request.
            val proxy = Robolectric.buildActivity(PermissionProxyActivity::class.java, intent).setup().get()

            val request = shadowOf(proxy).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
            // Answering with the request's own code and permissions makes the result match the
            // request the proxy made. PERMISSION_DENIED must arrive as granted = false.
            proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

            assertEquals(listOf(Manifest.permission.CAMERA to false), answers)
            assertTrue(proxy.isFinishing)
        } finally {
            PermissionResultDispatcher.removeListener(listener)
        }
    }
}
