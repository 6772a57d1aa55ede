package sdk.permission

import app.location.mapping.PermissionUploadMapper
import sdk.model.PermissionState

/** Maps a [PermissionState] to its upload number: granted 1, denied 0, not requested -1. */
class PermissionStateMapper : PermissionUploadMapper {
    override fun map(input: Any): Any = when (input as PermissionState) {
        PermissionState.GRANTED -> 1
        PermissionState.DENIED -> 0
        PermissionState.NOT_REQUESTED -> -1
    }
}
