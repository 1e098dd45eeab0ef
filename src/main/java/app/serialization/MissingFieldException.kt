package app.serialization

import kotlinx.serialization.SerializationException

/**
 * An exception that indicates that fields required for the type with the
 * given serial name were missing.
 */
public class MissingFieldException public constructor(
    public val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldException?
) : SerializationException(message, cause) {
    /**
     * @param missingFields List of missing fields
     */
    public constructor(serialName: String, missingFields: ArrayList<String>) : this(
        missingFields,
        (
            if (missingFields.size == 1)
                "Field '${missingFields[0]}' is required for type with serial name '$serialName', but it was missing"
            else
                "Fields $missingFields are required for type with serial name '$serialName', but they were missing"
            ),
        null
    )
}
