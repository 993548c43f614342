/*
 * Describes one contact record as Gson parses it, mapping snake_case JSON keys to camelCase
 * properties. Only id is non-null, and every other field may be absent.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Phone numbers and emails appear both as two single fields and as PhoneNumberValue and EmailValue
 * lists, and this type does not reconcile them. customFields holds arbitrary JSON values typed as
 * Any, so readers must check their types at runtime.
 */
data class Contact(
    @SerializedName("id")
    val id: String,

    @SerializedName("list_id")
    val listId: String?,

    @SerializedName("display_name")
    val displayName: String?,

    @SerializedName("first_name")
    val firstName: String?,

    @SerializedName("last_name")
    val lastName: String?,

    @SerializedName("phone_number")
    val phoneNumber: String?,

    @SerializedName("phone_number_2")
    val phoneNumber2: String?,

    @SerializedName("phone_numbers")
    val phoneNumbers: List<PhoneNumberValue>?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("email_2")
    val email2: String?,

    @SerializedName("emails")
    val emails: List<EmailValue>?,

    @SerializedName("company")
    val company: String?,

    @SerializedName("job_title")
    val jobTitle: String?,

    @SerializedName("notes")
    val notes: String?,

    @SerializedName("custom_fields")
    val customFields: Map<String, Any>?,

    @SerializedName("is_system_created")
    val isSystemCreated: Boolean?,

    @SerializedName("updated_at")
    val updatedAt: String?
)
