/*
 * Each constant selects one branch of ConfigValueReader.convertValue.
 */
package datasource

/**
 * The value types a tracker config names in its "dataType" section.
 */
enum class DataType {
    STRING,
    BOOLEAN,
    INT,
    LONG,
    DOUBLE
}
