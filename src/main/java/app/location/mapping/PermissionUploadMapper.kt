package app.location.mapping

/** Turns a permission state into the value an upload carries for it. */
interface PermissionUploadMapper {
    fun map(input: Any): Any
}
