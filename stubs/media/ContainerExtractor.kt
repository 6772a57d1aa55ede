// Stand-in for ExoPlayer's Extractor interface; used here only as a type.
package media

interface ContainerExtractor
