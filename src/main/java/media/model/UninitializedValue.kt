/*
 * Identity sentinel meaning no value yet, so null stays a storable result.
 */
package media.model

internal object UninitializedValue
