// Stands in for the DI library's definition parameters (Koin's ParametersHolder).
package parameters

class InjectionParameters
