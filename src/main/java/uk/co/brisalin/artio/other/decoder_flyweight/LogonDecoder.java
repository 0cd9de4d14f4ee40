package uk.co.brisalin.artio.other.decoder_flyweight;

import java.nio.charset.StandardCharsets;

import org.agrona.AsciiSequenceView;
import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownEnumValue;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.decoder.AbstractLogonDecoder;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.other.decoder.HeaderDecoder;
import uk.co.brisalin.artio.other.decoder.MessageDecoder;
import uk.co.brisalin.artio.other.decoder.TrailerDecoder;
import uk.co.brisalin.artio.other.Constants;
import uk.co.brisalin.artio.other.EncryptMethod;
import uk.co.brisalin.artio.other.builder.LogonEncoder;
import uk.co.brisalin.artio.util.AsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class LogonDecoder extends CommonDecoderImpl implements MessageDecoder, AbstractLogonDecoder
{
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(4);
    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;


    public static final long MESSAGE_TYPE = 65L;
    public static final String MESSAGE_TYPE_AS_STRING = "A";

    public LogonDecoder()
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(98);
            REQUIRED_FIELDS.add(108);
        }
        alreadyVisitedFields = new IntHashSet(20);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(4);
        messageFields = new IntHashSet(54);
        messageFields.add(8);
        messageFields.add(9);
        messageFields.add(35);
        messageFields.add(49);
        messageFields.add(56);
        messageFields.add(34);
        messageFields.add(50);
        messageFields.add(142);
        messageFields.add(57);
        messageFields.add(143);
        messageFields.add(43);
        messageFields.add(97);
        messageFields.add(52);
        messageFields.add(122);
        messageFields.add(369);
        messageFields.add(999);
        messageFields.add(98);
        messageFields.add(108);
        messageFields.add(95);
        messageFields.add(96);
        messageFields.add(141);
        messageFields.add(789);
        messageFields.add(383);
        messageFields.add(464);
        messageFields.add(553);
        messageFields.add(554);
        messageFields.add(10);
        trailer = new TrailerDecoder();
        header = new HeaderDecoder(trailer);
        encryptMethod = Integer.MIN_VALUE;
        encryptMethodWrapper = new CharArrayWrapper();
        heartBtInt = Integer.MIN_VALUE;
        rawDataLength = Integer.MIN_VALUE;
        rawData = new byte[1];
        resetSeqNumFlagLength = 0;
        nextExpectedMsgSeqNum = Integer.MIN_VALUE;
        maxMessageSize = Integer.MIN_VALUE;
        testMessageIndicatorLength = 0;
        username = new char[1];
        usernameWrapper = new CharArrayWrapper();
        password = new char[1];
        passwordWrapper = new CharArrayWrapper();
    }

    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }
    
        final IntHashSet.IntIterator missingFieldsIterator = missingRequiredFields.iterator();
        final IntHashSet.IntIterator unknownFieldsIterator = unknownFields.iterator();
        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext()) 
        {
            invalidTagId = unknownFieldsIterator.nextValue();
            rejectReason = Constants.ALL_FIELDS.contains(invalidTagId) ? 2 : 0;
            return false;
        }
    
        if (!header.validate())
        {
            invalidTagId = header.invalidTagId();
            rejectReason = header.rejectReason();
            return false;
        }
        if (!trailer.validate())
        {
            invalidTagId = trailer.invalidTagId();
            rejectReason = trailer.rejectReason();
            return false;
        }
        if (missingFieldsIterator.hasNext()) 
        {
            invalidTagId = missingFieldsIterator.nextValue();
            rejectReason = 1;
            return false;
        }
                if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !EncryptMethod.isValid(encryptMethod()))
        {
            invalidTagId = 98;
            rejectReason = 5;
                        return false;
        }
        
        if (hasResetSeqNumFlag && Validation.CODEC_VALIDATION_ENABLED && (resetSeqNumFlagLength > 1))
        {
            invalidTagId = 141;
            rejectReason = 5;
                        return false;
        }
        
        if (hasTestMessageIndicator && Validation.CODEC_VALIDATION_ENABLED && (testMessageIndicatorLength > 1))
        {
            invalidTagId = 464;
            rejectReason = 5;
                        return false;
        }
        
        return true;
    }

    public static final char[] MESSAGE_TYPE_CHARS = MESSAGE_TYPE_AS_STRING.toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = MESSAGE_TYPE_AS_STRING.getBytes(StandardCharsets.US_ASCII);

    public final IntHashSet messageFields;

    private final TrailerDecoder trailer;

    private final HeaderDecoder header;

    private int encryptMethod;
    private int encryptMethodOffset;
    private int encryptMethodLength;
    private final CharArrayWrapper encryptMethodWrapper;

    private int heartBtInt;
    private int heartBtIntOffset;
    private int heartBtIntLength;

    private int rawDataLength;
    private boolean hasRawDataLength;
    private int rawDataLengthOffset;
    private int rawDataLengthLength;

    private byte[] rawData;
    private boolean hasRawData;
    private int rawDataOffset;
        
    private boolean resetSeqNumFlag;
    private int resetSeqNumFlagLength;
    private boolean hasResetSeqNumFlag;

    private int nextExpectedMsgSeqNum;
    private boolean hasNextExpectedMsgSeqNum;
    private int nextExpectedMsgSeqNumOffset;
    private int nextExpectedMsgSeqNumLength;

    private int maxMessageSize;
    private boolean hasMaxMessageSize;
    private int maxMessageSizeOffset;
    private int maxMessageSizeLength;
        
    private boolean testMessageIndicator;
    private int testMessageIndicatorLength;
    private boolean hasTestMessageIndicator;

    private char[] username;
    private boolean hasUsername;
    private int usernameOffset;
    private int usernameLength;
    private final CharArrayWrapper usernameWrapper;

    private char[] password;
    private boolean hasPassword;
    private int passwordOffset;
    private int passwordLength;
    private final CharArrayWrapper passwordWrapper;

    @Override
    public TrailerDecoder trailer()
    {
        return trailer;
    }

    @Override
    public HeaderDecoder header()
    {
        return header;
    }
    public int encryptMethod()
    {
        if (buffer != null && encryptMethodLength > 0)
        {
            encryptMethod =
                getIntFlyweight(buffer, encryptMethodOffset, encryptMethodLength, 98, Validation.CODEC_VALIDATION_ENABLED);
        }
        return encryptMethod;
    }

    public int encryptMethodLength()
    {
        return encryptMethodLength;
    }

    public EncryptMethod encryptMethodAsEnum()
    {
        return EncryptMethod.decode(encryptMethod());
    }

    public int heartBtInt()
    {
        if (buffer != null && heartBtIntLength > 0)
        {
            heartBtInt = getIntFlyweight(buffer, heartBtIntOffset, heartBtIntLength, 108, Validation.CODEC_VALIDATION_ENABLED);
        }
        return heartBtInt;
    }

    public int heartBtIntLength()
    {
        return heartBtIntLength;
    }

    public int rawDataLength()
    {
        if (!this.hasRawDataLength)
        {
            throw new IllegalArgumentException("No value for optional field: RawDataLength");
        }
        if (buffer != null && rawDataLengthLength > 0)
        {
            rawDataLength =
                getIntFlyweight(buffer, rawDataLengthOffset, rawDataLengthLength, 95, Validation.CODEC_VALIDATION_ENABLED);
        }
        return rawDataLength;
    }

    public boolean hasRawDataLength()
    {
        return hasRawDataLength;
    }

    public int rawDataLengthLength()
    {
        if (!this.hasRawDataLength)
        {
            throw new IllegalArgumentException("No value for optional field: RawDataLength");
        }
        return rawDataLengthLength;
    }

    public byte[] rawData()
    {
        if (!this.hasRawData)
        {
            throw new IllegalArgumentException("No value for optional field: RawData");
        }
        if (buffer != null && rawDataLength > 0)
        {
            rawData = buffer.getBytes(rawData, rawDataOffset, rawDataLength);
        }
        return rawData;
    }

    public boolean hasRawData()
    {
        return hasRawData;
    }

    public int resetSeqNumFlagLength()
    {
        return resetSeqNumFlagLength;
    }

    public boolean resetSeqNumFlag()
    {
        if (!this.hasResetSeqNumFlag)
        {
            throw new IllegalArgumentException("No value for optional field: ResetSeqNumFlag");
        }
        return resetSeqNumFlag;
    }

    public boolean hasResetSeqNumFlag()
    {
        return hasResetSeqNumFlag;
    }

    public int nextExpectedMsgSeqNum()
    {
        if (!this.hasNextExpectedMsgSeqNum)
        {
            throw new IllegalArgumentException("No value for optional field: NextExpectedMsgSeqNum");
        }
        if (buffer != null && nextExpectedMsgSeqNumLength > 0)
        {
            nextExpectedMsgSeqNum =
                getIntFlyweight(buffer, nextExpectedMsgSeqNumOffset, nextExpectedMsgSeqNumLength, 789, Validation.CODEC_VALIDATION_ENABLED);
        }
        return nextExpectedMsgSeqNum;
    }

    public boolean hasNextExpectedMsgSeqNum()
    {
        return hasNextExpectedMsgSeqNum;
    }

    public int nextExpectedMsgSeqNumLength()
    {
        if (!this.hasNextExpectedMsgSeqNum)
        {
            throw new IllegalArgumentException("No value for optional field: NextExpectedMsgSeqNum");
        }
        return nextExpectedMsgSeqNumLength;
    }

    public int maxMessageSize()
    {
        if (!this.hasMaxMessageSize)
        {
            throw new IllegalArgumentException("No value for optional field: MaxMessageSize");
        }
        if (buffer != null && maxMessageSizeLength > 0)
        {
            maxMessageSize =
                getIntFlyweight(buffer, maxMessageSizeOffset, maxMessageSizeLength, 383, Validation.CODEC_VALIDATION_ENABLED);
        }
        return maxMessageSize;
    }

    public boolean hasMaxMessageSize()
    {
        return hasMaxMessageSize;
    }

    public int maxMessageSizeLength()
    {
        if (!this.hasMaxMessageSize)
        {
            throw new IllegalArgumentException("No value for optional field: MaxMessageSize");
        }
        return maxMessageSizeLength;
    }

    public int testMessageIndicatorLength()
    {
        return testMessageIndicatorLength;
    }

    public boolean testMessageIndicator()
    {
        if (!this.hasTestMessageIndicator)
        {
            throw new IllegalArgumentException("No value for optional field: TestMessageIndicator");
        }
        return testMessageIndicator;
    }

    public boolean hasTestMessageIndicator()
    {
        return hasTestMessageIndicator;
    }

    public char[] username()
    {
        if (!this.hasUsername)
        {
            throw new IllegalArgumentException("No value for optional field: Username");
        }
        if (buffer != null && usernameLength > 0)
        {
            username = buffer.getChars(username, usernameOffset, usernameLength);
        }
        return username;
    }

    public boolean hasUsername()
    {
        return hasUsername;
    }

    public int usernameLength()
    {
        if (!this.hasUsername)
        {
            throw new IllegalArgumentException("No value for optional field: Username");
        }
        return usernameLength;
    }

    public String usernameAsString()
    {
        return hasUsername ? buffer.getStringWithoutLengthAscii(usernameOffset, usernameLength) : null;
    }

    public AsciiSequenceView username(final AsciiSequenceView view)
    {
        if (!this.hasUsername)
        {
            throw new IllegalArgumentException("No value for optional field: Username");
        }
        return view.wrap(buffer, usernameOffset, usernameLength);
    }
    public char[] password()
    {
        if (!this.hasPassword)
        {
            throw new IllegalArgumentException("No value for optional field: Password");
        }
        if (buffer != null && passwordLength > 0)
        {
            password = buffer.getChars(password, passwordOffset, passwordLength);
        }
        return password;
    }

    public boolean hasPassword()
    {
        return hasPassword;
    }

    public int passwordLength()
    {
        if (!this.hasPassword)
        {
            throw new IllegalArgumentException("No value for optional field: Password");
        }
        return passwordLength;
    }

    public String passwordAsString()
    {
        return hasPassword ? buffer.getStringWithoutLengthAscii(passwordOffset, passwordLength) : null;
    }

    public AsciiSequenceView password(final AsciiSequenceView view)
    {
        if (!this.hasPassword)
        {
            throw new IllegalArgumentException("No value for optional field: Password");
        }
        return view.wrap(buffer, passwordOffset, passwordLength);
    }
    public int cancelOnDisconnectType()
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasCancelOnDisconnectType()
    {
        throw new UnsupportedOperationException();
    }

    public int cODTimeoutWindow()
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasCODTimeoutWindow()
    {
        throw new UnsupportedOperationException();
    }

    public boolean supportsUsername()
    {
        return true;
    }

    public boolean supportsPassword()
    {
        return true;
    }

    public boolean supportsCancelOnDisconnectType()
    {
        return false;
    }

    public boolean supportsCODTimeoutWindow()
    {
        return false;
    }


    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        final int end = offset + length;
        int position = offset;
    
        if (Validation.CODEC_VALIDATION_ENABLED) 
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }
        this.buffer = buffer;
    
        position += header.decode(buffer, position, length);
    
        while (position < end) {
    
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                return position;
            }
            final int tag = buffer.getInt(position, equalsPosition);
            final int valueOffset = equalsPosition + 1;
            int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                rejectReason = 5;
                break;
            }
            final int valueLength = endOfField - valueOffset;
    
            if (Validation.CODEC_VALIDATION_ENABLED) 
            {
                if (tag <= 0)
                {
                    invalidTagId = tag;
                    rejectReason = 0;
                } 
                else if (valueLength == 0)
                {
                    invalidTagId = tag;
                    rejectReason = 4;
                }
                if (!alreadyVisitedFields.add(tag))
                {
                    invalidTagId = tag;
                    rejectReason = 13;
                }
                missingRequiredFields.remove(tag);
            }
    
            switch(tag) 
            {
                case 95:
                    this.hasRawDataLength = true;
                    rawDataLengthOffset = valueOffset;
                    rawDataLengthLength = valueLength;                    break;
    
                case 96:
                    final int rawDataFieldLength = hasRawDataLength ? rawDataLength() : -1;
                    if (rawDataFieldLength < 0 || rawDataFieldLength >= end - valueOffset)
                    {
                        invalidTagId = tag;
                        rejectReason = 5;
                        break;
                    }
                    this.hasRawData = true;
                    // raw data may contain the field separator, so its end comes from RawDataLength
                    endOfField = valueOffset + rawDataFieldLength;
                    rawDataOffset = valueOffset;
                                        break;
    
                case 98:
                                        encryptMethodOffset = valueOffset;
                    encryptMethodLength = valueLength;
                    break;
    
                case 108:
                                        heartBtIntOffset = valueOffset;
                    heartBtIntLength = valueLength;
                    break;
    
                case 141:
                    this.hasResetSeqNumFlag = true;
                                        this.resetSeqNumFlag = buffer.getBoolean(valueOffset);
                    resetSeqNumFlagLength = valueLength;
                    break;
    
                case 789:
                    this.hasNextExpectedMsgSeqNum = true;
                                        nextExpectedMsgSeqNumOffset = valueOffset;
                    nextExpectedMsgSeqNumLength = valueLength;
                    break;
    
                case 383:
                    this.hasMaxMessageSize = true;
                                        maxMessageSizeOffset = valueOffset;
                    maxMessageSizeLength = valueLength;
                    break;
    
                case 464:
                    this.hasTestMessageIndicator = true;
                                        this.testMessageIndicator = buffer.getBoolean(valueOffset);
                    testMessageIndicatorLength = valueLength;
                    break;
    
                case 553:
                    this.hasUsername = true;
                                        usernameOffset = valueOffset;
                    usernameLength = valueLength;
                    break;
    
                case 554:
                    this.hasPassword = true;
                                        passwordOffset = valueOffset;
                    passwordLength = valueLength;
                    break;
    
                default:
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED) {
                        alreadyVisitedFields.remove(tag);
                    } else if (!trailer.REQUIRED_FIELDS.contains(tag)) {
                        unknownFields.add(tag);
                    }
                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || trailer.REQUIRED_FIELDS.contains(tag)) {
                        position += trailer.decode(buffer, position, end - position);
                        return position - offset;
                    }
                    break;
            }
    
            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }
    
    
        position += trailer.decode(buffer, position, end - position);
    
        return position - offset;
    }

    public void reset()
    {
        header.reset();
        trailer.reset();
        resetMessage();
        buffer = null;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            invalidTagId = -1;
            rejectReason = -1;
            missingRequiredFields.clear();
            unknownFields.clear();
            alreadyVisitedFields.clear();
        }
    }

    public void resetMessage()
    {
        resetEncryptMethod();
        resetHeartBtInt();
        resetRawDataLength();
        resetRawData();
        resetResetSeqNumFlag();
        resetNextExpectedMsgSeqNum();
        resetMaxMessageSize();
        resetTestMessageIndicator();
        resetUsername();
        resetPassword();
    }

    public void resetEncryptMethod()
    {
        encryptMethodLength = 0;
        encryptMethod = Integer.MIN_VALUE;
    }

    public void resetHeartBtInt()
    {
        heartBtIntLength = 0;
        heartBtInt = Integer.MIN_VALUE;
    }

    public void resetRawDataLength()
    {
        hasRawDataLength = false;
    }

    public void resetRawData()
    {
        hasRawData = false;
    }

    public void resetResetSeqNumFlag()
    {
        hasResetSeqNumFlag = false;
    }

    public void resetNextExpectedMsgSeqNum()
    {
        hasNextExpectedMsgSeqNum = false;
    }

    public void resetMaxMessageSize()
    {
        hasMaxMessageSize = false;
    }

    public void resetTestMessageIndicator()
    {
        hasTestMessageIndicator = false;
    }

    public void resetUsername()
    {
        hasUsername = false;
    }

    public void resetPassword()
    {
        hasPassword = false;
    }

    @Override
    public String toString()
    {
        return appendTo(new StringBuilder()).toString();
    }

    public StringBuilder appendTo(final StringBuilder builder)
    {
        return appendTo(builder, 1);
    }

    public StringBuilder appendTo(final StringBuilder builder, final int level)
    {
        builder.append("{\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MessageName\": ").append("\"Logon\"").append(",").append("\n");
        builder.append("  \"header\": ");
        header.appendTo(builder, level + 1);
        builder.append("\n");
        CodecUtil.indent(builder, level);builder.append("\"EncryptMethod\": ").append("\"").append(encryptMethod()).append("\"").append(",").append("\n");
        CodecUtil.indent(builder, level);builder.append("\"HeartBtInt\": ").append("\"").append(heartBtInt()).append("\"").append(",").append("\n");
        if (hasRawDataLength())
        {
            CodecUtil.indent(builder, level);builder.append("\"RawDataLength\": ").append("\"").append(rawDataLength()).append("\"").append(",").append("\n");
        }
        
        if (hasRawData())
        {
            CodecUtil.indent(builder, level);builder.append("\"RawData\": ").append("\"");CodecUtil.appendData(builder, rawData(), rawDataLength()); builder.append("\"").append(",").append("\n");
        }
        
        if (hasResetSeqNumFlag())
        {
            CodecUtil.indent(builder, level);builder.append("\"ResetSeqNumFlag\": ").append("\"").append(resetSeqNumFlag()).append("\"").append(",").append("\n");
        }
        
        if (hasNextExpectedMsgSeqNum())
        {
            CodecUtil.indent(builder, level);builder.append("\"NextExpectedMsgSeqNum\": ").append("\"").append(nextExpectedMsgSeqNum()).append("\"").append(",").append("\n");
        }
        
        if (hasMaxMessageSize())
        {
            CodecUtil.indent(builder, level);builder.append("\"MaxMessageSize\": ").append("\"").append(maxMessageSize()).append("\"").append(",").append("\n");
        }
        
        if (hasTestMessageIndicator())
        {
            CodecUtil.indent(builder, level);builder.append("\"TestMessageIndicator\": ").append("\"").append(testMessageIndicator()).append("\"").append(",").append("\n");
        }
        
        if (hasUsername())
        {
            CodecUtil.indent(builder, level);builder.append("\"Username\": ").append("\"");builder.append(username(), 0, usernameLength()); builder.append("\"").append(",").append("\n");
        }
        
        if (hasPassword())
        {
            CodecUtil.indent(builder, level);builder.append("\"Password\": ").append("\"");builder.append(password(), 0, passwordLength()); builder.append("\"").append(",").append("\n");
        }
        
        CodecUtil.indent(builder, level -1);
        builder.append("}");
        return builder;
    }

    @Override
    public LogonEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((LogonEncoder)encoder);
    }
    
    public LogonEncoder toEncoder(final LogonEncoder encoder)
    {
        encoder.reset();
        
        encoder.encryptMethod(this.encryptMethod());
        encoder.heartBtInt(this.heartBtInt());
        if (hasRawDataLength())
        {
            encoder.rawDataLength(this.rawDataLength());
        }
        
        if (hasRawData())
        {
            encoder.rawDataAsCopy(this.rawData(), 0, this.rawDataLength());
            encoder.rawDataLength(this.rawDataLength());
        }
        
        if (hasResetSeqNumFlag())
        {
            encoder.resetSeqNumFlag(this.resetSeqNumFlag());
        }
        
        if (hasNextExpectedMsgSeqNum())
        {
            encoder.nextExpectedMsgSeqNum(this.nextExpectedMsgSeqNum());
        }
        
        if (hasMaxMessageSize())
        {
            encoder.maxMessageSize(this.maxMessageSize());
        }
        
        if (hasTestMessageIndicator())
        {
            encoder.testMessageIndicator(this.testMessageIndicator());
        }
        
        if (hasUsername())
        {
            encoder.username(this.username(), 0, this.usernameLength());
        }
        
        if (hasPassword())
        {
            encoder.password(this.password(), 0, this.passwordLength());
        }
        
        return encoder;
    }
}
