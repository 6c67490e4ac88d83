/*
 * Callback that asks its receiver to show a before/after PreviewItem.
 */
package unnamed

interface PhotoPreviewListener {
    fun showPreview(previewItem: PreviewItem)
}
