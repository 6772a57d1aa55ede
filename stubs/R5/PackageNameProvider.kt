// Stand-in for datatransport's package-name provider.
package R5

class PackageNameProvider
