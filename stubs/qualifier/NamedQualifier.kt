// Stands in for the DI library's name qualifier (Koin's StringQualifier / named()).
package qualifier

data class NamedQualifier(val name: String)
