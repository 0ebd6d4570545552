/*
 * Represents a user record as Gson reads it from JSON, covering identity, contact, bank, document
 * and rating fields. It is nested in the login and profile payloads and, as a list, in the guards
 * of StaffJob. Several Java names differ from their JSON keys, so the SerializedName strings, not
 * the field names, decide what gets filled.
 */
package com.jalsavex.securityonstandby.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a map, list, string,
     * number or boolean. Callers must check its type before use.
     */
    @SerializedName("docs")
    public Object docs;

    @SerializedName("business_name")
    public String businessName;

    /**
     * Bank details are filled from the keys "account_holder_name" and "account_number", not from
     * names matching these fields.
     */
    @SerializedName("account_holder_name")
    public String bankAccountHolderName;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("loginType")
    public String loginType;

    @SerializedName("register_type")
    public String registerType;

    @SerializedName("payment_status")
    public String paymentStatus;

    @SerializedName("account_number")
    public String bankAccountNo;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("qualifications")
    public String qualification;

    /**
     * Rating and the two totals below are ints, so a fractional JSON number such as 4.5 makes Gson
     * fail to parse.
     */
    @SerializedName("rating")
    public int rating;

    @SerializedName("profile_pic")
    public String profilePic;

    @SerializedName("bank_name")
    public String bankName;

    @SerializedName("ni_proof")
    public String niProofDocs;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("gender")
    public String gender;

    /**
     * Filled from the "driving_licence" key, whatever the field name suggests.
     */
    @SerializedName("driving_licence")
    public String addressDocs;

    @SerializedName("verification_code")
    public String verificationCode;

    @SerializedName("status")
    public String status;

    @SerializedName("address")
    public String address;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile_no")
    public String mobileNo;

    @SerializedName("id")
    public String id;

    @SerializedName("api_token")
    public String apiToken;

    @SerializedName("register_from")
    public String registerFrom;

    /**
     * The visa, passport and driving licence document values all arrive as plain strings.
     */
    @SerializedName("visa")
    public String visadocs;

    /**
     * Filled from the "passport" key, whatever the field name suggests.
     */
    @SerializedName("passport")
    public String dobDocs;

    /**
     * No average is stored here. The rating, totalRatedBy and totalRatingValue fields are all kept
     * exactly as received.
     */
    @SerializedName("total_rated_by")
    public int totalRatedBy;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("bank_unique_code")
    public String bankUniqueCode;

    @SerializedName("username")
    public String username;

    @SerializedName("date_of_birth")
    public String dateOfBirth;

    @SerializedName("total_rating_value")
    public int totalRatingValue;
}
