package uk.co.brisalin.artio.other.decoder;

import java.nio.charset.StandardCharsets;

import org.agrona.AsciiSequenceView;
import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownEnumValue;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.other.Constants;
import uk.co.brisalin.artio.other.OrdType;
import uk.co.brisalin.artio.other.Side;
import uk.co.brisalin.artio.other.builder.InstrumentEncoder;
import uk.co.brisalin.artio.other.builder.NewOrderSingleEncoder;
import uk.co.brisalin.artio.other.builder.OrderQtyDataEncoder;
import uk.co.brisalin.artio.util.AsciiBuffer;

@SuppressWarnings("unused")
@Generated("uk.co.brisalin.artio")
public class NewOrderSingleDecoder
    extends CommonDecoderImpl
    implements InstrumentDecoder, OrderQtyDataDecoder, MessageDecoder
{

    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(12);

    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    public static final long MESSAGE_TYPE = 'D';
    public static final String MESSAGE_TYPE_AS_STRING = "D";

    public NewOrderSingleDecoder()
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(11);
            REQUIRED_FIELDS.add(55);
            REQUIRED_FIELDS.add(54);
            REQUIRED_FIELDS.add(60);
            REQUIRED_FIELDS.add(40);
            REQUIRED_FIELDS.add(44);
        }
        alreadyVisitedFields = new IntHashSet(14);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(12);
        messageFields = new IntHashSet(48);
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
        messageFields.add(11);
        messageFields.add(55);
        messageFields.add(54);
        messageFields.add(60);
        messageFields.add(38);
        messageFields.add(40);
        messageFields.add(44);
        messageFields.add(10);
        this.trailer = new TrailerDecoder();
        this.header = new HeaderDecoder(this.trailer);
        clOrdID = new char[1];
        clOrdIDWrapper = new CharArrayWrapper();
        symbol = new char[1];
        symbolWrapper = new CharArrayWrapper();
        side = '\u0001';
        sideLength = 0;
        sideWrapper = new CharArrayWrapper();
        transactTime = new byte[24];
        orderQty = DecimalFloat.newNaNValue();
        ordType = '\u0001';
        ordTypeLength = 0;
        ordTypeWrapper = new CharArrayWrapper();
        price = DecimalFloat.newNaNValue();
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }

        final IntHashSet.IntIterator missingFieldsIterator = this.missingRequiredFields.iterator();
        final IntHashSet.IntIterator unknownFieldsIterator = this.unknownFields.iterator();

        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext())
        {
            this.invalidTagId = unknownFieldsIterator.nextValue();
            this.rejectReason = Constants.ALL_FIELDS.contains(this.invalidTagId) ? 2 : 0;
            return false;
        }

        if (!this.header.validate())
        {
            this.invalidTagId = this.header.invalidTagId();
            this.rejectReason = this.header.rejectReason();
            return false;
        }

        if (!this.trailer.validate())
        {
            this.invalidTagId = this.trailer.invalidTagId();
            this.rejectReason = this.trailer.rejectReason();
            return false;
        }


        if (missingFieldsIterator.hasNext())
        {
            this.invalidTagId = missingFieldsIterator.nextValue();
            this.rejectReason  = 1;
            return false;
        }


        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !Side.isValid(side()))
        {
            this.invalidTagId = 54;
            this.rejectReason = 5;
            return false;
        }

        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !OrdType.isValid(ordType()))
        {
            this.invalidTagId = 40;
            this.rejectReason = 5;
            return false;
        }

        if (Validation.CODEC_VALIDATION_ENABLED && sideLength > 1)
        {
            this.invalidTagId = 54;
            this.rejectReason = 5;
            return false;
        }

        if (Validation.CODEC_VALIDATION_ENABLED && ordTypeLength > 1)
        {
            this.invalidTagId = 40;
            this.rejectReason = 5;
            return false;
        }

        return true;
    }


    public static final char[] MESSAGE_TYPE_CHARS = "D".toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = "D".getBytes(StandardCharsets.US_ASCII);

    public final IntHashSet messageFields;
    private final TrailerDecoder trailer;
    private final HeaderDecoder header;
    private char[] clOrdID;
    private int clOrdIDOffset;
    private int clOrdIDLength;
    private final CharArrayWrapper clOrdIDWrapper;
    private char[] symbol;
    private int symbolOffset;
    private int symbolLength;
    private final CharArrayWrapper symbolWrapper;
    private char side;
    private int sideLength;
    private final CharArrayWrapper sideWrapper;
    private byte[] transactTime;
    private int transactTimeOffset;
    private int transactTimeLength;
    private DecimalFloat orderQty;
    private boolean hasOrderQty;
    private char ordType;
    private int ordTypeLength;
    private final CharArrayWrapper ordTypeWrapper;
    private DecimalFloat price;

    public TrailerDecoder trailer()
    {
        return trailer;
    }

    public HeaderDecoder header()
    {
        return header;
    }

    public char[] clOrdID()
    {
        return clOrdID;
    }

    public int clOrdIDLength()
    {
        return clOrdIDLength;
    }

    public String clOrdIDAsString()
    {
        return new String(clOrdID, 0, clOrdIDLength);
    }

    public AsciiSequenceView clOrdID(final AsciiSequenceView view)
    {
        return view.wrap(buffer, clOrdIDOffset, clOrdIDLength);
    }

    public char[] symbol()
    {
        return symbol;
    }

    public int symbolLength()
    {
        return symbolLength;
    }

    public String symbolAsString()
    {
        return new String(symbol, 0, symbolLength);
    }

    public AsciiSequenceView symbol(final AsciiSequenceView view)
    {
        return view.wrap(buffer, symbolOffset, symbolLength);
    }

    public int sideLength()
    {
        return sideLength;
    }

    public char side()
    {
        return side;
    }

    public Side sideAsEnum()
    {
        return Side.decode(side);
    }

    public byte[] transactTime()
    {
        return transactTime;
    }

    public int transactTimeLength()
    {
        return transactTimeLength;
    }

    public String transactTimeAsString()
    {
        return new String(transactTime, 0, transactTimeLength);
    }

    public AsciiSequenceView transactTime(final AsciiSequenceView view)
    {
        return view.wrap(buffer, transactTimeOffset, transactTimeLength);
    }

    public DecimalFloat orderQty()
    {
        if (!hasOrderQty)
        {
            throw new IllegalArgumentException("No value for optional field: OrderQty");
        }

        return orderQty;
    }

    public boolean hasOrderQty()
    {
        return hasOrderQty;
    }

    public int ordTypeLength()
    {
        return ordTypeLength;
    }

    public char ordType()
    {
        return ordType;
    }

    public OrdType ordTypeAsEnum()
    {
        return OrdType.decode(ordType);
    }

    public DecimalFloat price()
    {
        return price;
    }


    @SuppressWarnings({"checkstyle:MethodLength", "checkstyle:NPathComplexity"})
    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }
        this.buffer = buffer;
        final int end = offset + length;
        int position = offset;

        position += this.header.decode(buffer, position, length);
        while (position < end)
        {
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                return position;
            }
            final int tag = buffer.getInt(position, equalsPosition);
            final int valueOffset = equalsPosition + 1;

            final int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                this.rejectReason  = 5;
                break;
            }
            final int valueLength = endOfField - valueOffset;

            if (Validation.CODEC_VALIDATION_ENABLED)
            {
                if (tag <= 0)
                {
                    this.invalidTagId = tag;
                    this.rejectReason  = 0;
                }
                else if (valueLength == 0)
                {
                    this.invalidTagId = tag;
                    this.rejectReason  = 4;
                }

                if (!alreadyVisitedFields.add(tag))
                {
                    this.invalidTagId = tag;
                    this.rejectReason  = 13;
                }

                missingRequiredFields.remove(tag);
            }

            switch (tag)
            {
                case 11:
                    clOrdID = buffer.getChars(clOrdID, valueOffset, valueLength);
                    clOrdIDOffset = valueOffset;
                    clOrdIDLength = valueLength;
                    break;

                case 55:
                    symbol = buffer.getChars(symbol, valueOffset, valueLength);
                    symbolOffset = valueOffset;
                    symbolLength = valueLength;
                    break;

                case 54:
                    side = buffer.getChar(valueOffset);
                    sideLength = valueLength;
                    break;

                case 60:
                    transactTime = buffer.getBytes(transactTime, valueOffset, valueLength);
                    transactTimeOffset = valueOffset;
                    transactTimeLength = valueLength;
                    break;

                case 38:
                    hasOrderQty = true;
                    orderQty = getFloat(buffer, orderQty, valueOffset, valueLength, 38, Validation.CODEC_VALIDATION_ENABLED, decimalFloatOverflowHandler);
                    break;

                case 40:
                    ordType = buffer.getChar(valueOffset);
                    ordTypeLength = valueLength;
                    break;

                case 44:
                    price = getFloat(buffer, price, valueOffset, valueLength, 44, Validation.CODEC_VALIDATION_ENABLED, decimalFloatOverflowHandler);
                    break;

                default:
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else if (!this.trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        unknownFields.add(tag);
                    }

                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || this.trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += this.trailer.decode(buffer, position, end - position);

                        return position - offset;
                    }
            }
            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }

        position += this.trailer.decode(buffer, position, end - position);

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
        resetClOrdID();
        resetSide();
        resetTransactTime();
        resetOrdType();
        resetPrice();
        resetSymbol();
        resetOrderQty();
    }

    public void resetClOrdID()
    {
        clOrdIDOffset = 0;
        clOrdIDLength = 0;
    }

    public void resetSide()
    {
        side = '\u0001';
    }

    public void resetTransactTime()
    {
        transactTimeOffset = 0;
        transactTimeLength = 0;
    }

    public void resetOrdType()
    {
        ordType = '\u0001';
    }

    public void resetPrice()
    {
        price.reset();
    }

    public void resetSymbol()
    {
        symbolOffset = 0;
        symbolLength = 0;
    }

    public void resetOrderQty()
    {
        hasOrderQty = false;
    }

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
        builder.append("\"MessageName\": ").append("\"NewOrderSingle\"").append(",\n");
        builder.append("  \"header\": ");
        header.appendTo(builder, level + 1);
        builder.append("\n");
        CodecUtil.indent(builder, level);
        builder.append("\"ClOrdID\": ").append("\"").append(clOrdID(), 0, clOrdIDLength()).append("\"").append(",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Symbol\": ").append("\"").append(symbol(), 0, symbolLength()).append("\"").append(",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Side\": ").append("\"").append(side).append("\"").append(",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"TransactTime\": ").append("\"");
        CodecUtil.appendData(builder, transactTime, transactTimeLength);
        builder.append("\"").append(",\n");
        if (hasOrderQty())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"OrderQty\": ").append("\"");
            orderQty.appendTo(builder);
            builder.append("\"").append(",\n");
        }
        CodecUtil.indent(builder, level);
        builder.append("\"OrdType\": ").append("\"").append(ordType).append("\"").append(",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Price\": ").append("\"");
        price.appendTo(builder);
        builder.append("\"").append(",\n");
        CodecUtil.indent(builder, level - 1);
        builder.append("}");
        return builder;
    }

    public NewOrderSingleEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((NewOrderSingleEncoder) encoder);
    }

    public NewOrderSingleEncoder toEncoder(final NewOrderSingleEncoder encoder)
    {
        encoder.reset();
        encoder.clOrdID(clOrdID(), 0, clOrdIDLength());
        InstrumentEncoder instrument = encoder.instrument();
        instrument.symbol(symbol(), 0, symbolLength());
        encoder.side(side());
        encoder.transactTimeAsCopy(transactTime(), 0, transactTimeLength());
        OrderQtyDataEncoder orderQtyData = encoder.orderQtyData();
        if (hasOrderQty())
        {
            orderQtyData.orderQty(orderQty());
        }
        encoder.ordType(ordType());
        encoder.price(price());
        return encoder;
    }
}
