// Stand-in for datatransport's CCT backend factory (transport-backend-cct); created by class name.
package com.google.android.datatransport.cct

open class CctBackendFactory
