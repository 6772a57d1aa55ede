package g4

typealias d_2 = platform.DeviceSdk
