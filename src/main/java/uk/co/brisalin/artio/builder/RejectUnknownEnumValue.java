package uk.co.brisalin.artio.builder;

public final class RejectUnknownEnumValue
{
    public static final String PROPERTY_NAME = "fix.codecs.reject_unknown_enum_value";

    /**
     * Set by the system property {@value #PROPERTY_NAME}; false unless it says otherwise.
     */
    public static final boolean CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED = Boolean.parseBoolean(System.getProperty(PROPERTY_NAME, "false"));

    private RejectUnknownEnumValue()
    {
    }
}
