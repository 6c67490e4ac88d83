package unnamed

/**
 * The account and password typed into a register tab.
 */
interface RegisterFormInput {
    /**
     * Both return non-null strings; an empty field comes back empty.
     */
    fun getAccount(): String

    fun getPassword(): String
}
