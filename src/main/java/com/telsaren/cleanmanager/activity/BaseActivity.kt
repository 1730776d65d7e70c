/*
 * Gives subclasses one flow for Android runtime permissions. Each request method passes a fixed
 * permission set and a callback to filterApplyPermissions. That method answers at once when every
 * permission is held, and otherwise asks the system. The system's answer comes back through
 * onRequestPermissionsResult, which checks the permissions again and calls the stored callback.
 */
package com.telsaren.cleanmanager.activity

import android.Manifest
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

abstract class BaseActivity: AppCompatActivity() {
    /**
     * Holds only the callback of the most recent request, so a second request before the first
     * answer replaces it. It is never cleared after a result is delivered.
     */
    private var permissionsResult: OnPermissionResult? = null

    companion object {
        /**
         * Ties system results to permissionsResult, so a subclass that makes its own requests
         * needs a different code.
         */
        const val REQ_PERMISSION_CODE = 10000
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results under any other request code are left to the subclass; only REQ_PERMISSION_CODE
        // reaches the stored callback, which a screen made anew (e.g. on rotation) doesn't hold.
        // Empty arrays are a cancelled request (one was already open), which grants nothing.
        if (requestCode == REQ_PERMISSION_CODE && permissions.isNotEmpty()) {
            // Denial is judged by asking the system for each permission's current state, not by
            // reading grantResults. For example, with two of three permissions granted, the
            // callback gets a one-element list.
            val deniedPermissions = permissions.filter {
                ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
            if (deniedPermissions.isEmpty()) {
                permissionsResult?.onPermissionGranted()
            } else {
                permissionsResult?.onPermissionDenied(deniedPermissions)
            }
        }
    }

    fun requestAllPermission(permissionResult: OnPermissionResult) {
        filterApplyPermissions(arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.KILL_BACKGROUND_PROCESSES
        ), permissionResult)
    }

    fun killBackgroundProcessPermission(permissionResult: OnPermissionResult) {
        filterApplyPermissions(arrayOf(Manifest.permission.KILL_BACKGROUND_PROCESSES), permissionResult)
    }

    fun requestCameraPermission(permissionResult: OnPermissionResult) {
        filterApplyPermissions(arrayOf(Manifest.permission.CAMERA), permissionResult)
    }

    fun requestSDCardPermission(permissionResult: OnPermissionResult) {
        filterApplyPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), permissionResult)
    }

    fun requestLocationPermission(permissionResult: OnPermissionResult) {
        filterApplyPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), permissionResult)
    }

    /**
     * Stores the callback before anything else, because onRequestPermissionsResult reads it later.
     */
    private fun filterApplyPermissions(permissions: Array<String>, result: OnPermissionResult) {
        this.permissionsResult = result
        val deniedPermissions = permissions.filter {
            ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (deniedPermissions.isEmpty()) {
            // With every permission already held, no dialog is shown and the callback runs before
            // this method returns.
            result.onPermissionGranted()
        } else {
            // The whole array is requested, including permissions already granted. The answer
            // arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSION_CODE)
        }
    }

    interface OnPermissionResult{
        fun onPermissionGranted()
        fun onPermissionDenied(permissions: List<String>)
    }
}
