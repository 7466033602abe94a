/*
 * Bundles the resource ids for a permission prompt with its permission name, request code and
 * type.
 */
package allatro.src.shared_model.permission

data class PermissionItem(
    val titleResId: Int,
    val descriptionResId: Int,
    val buttonTextResId: Int,
    val permission: String,
    val permissionRequestCode: Int,
    val permissionType: Int
)
