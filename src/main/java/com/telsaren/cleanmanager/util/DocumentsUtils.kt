package com.telsaren.cleanmanager.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/**
 * Deletes files on storage that the app may only write through a granted document tree (the TF
 * card); the grant of each storage root is kept in SharedPreferences.
 */
object DocumentsUtils {
    private const val PREFS_TREE_URI = "documents_tree_uri"

    fun saveTreeUri(context: Context, rootPath: String?, uri: Uri?) {
        if (rootPath == null || uri == null) return
        // Without a persisted grant, the tree URI stops working once the app restarts.
        context.contentResolver.takePersistableUriPermission(uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // One entry per storage root; a new grant for the same root replaces the old one.
        context.getSharedPreferences(PREFS_TREE_URI, Context.MODE_PRIVATE).edit().putString(rootPath, uri.toString()).apply()
    }

    /**
     * File.delete() first; when that fails, through the tree granted for the root that holds the file.
     */
    fun delete(context: Context, file: File): Boolean {
        if (file.delete()) return true
        val trees = context.getSharedPreferences(PREFS_TREE_URI, Context.MODE_PRIVATE).all
        // The trailing "/" keeps root /storage/AB from matching /storage/ABC/x, and a root never
        // matches itself.
        val root = trees.keys.firstOrNull { file.absolutePath.startsWith(File(it).absolutePath + "/") } ?: return false
        var document = DocumentFile.fromTreeUri(context, Uri.parse(trees[root] as String)) ?: return false
        // Walks down from the tree one path segment at a time; a missing segment gives false.
        for (name in file.relativeTo(File(root)).path.split('/')) {
            document = document.findFile(name) ?: return false
        }
        return document.delete()
    }
}
