package uk.co.brisalin.artio.other.decoder_flyweight;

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
import uk.co.brisalin.artio.other.decoder.HeaderDecoder;
import uk.co.brisalin.artio.other.decoder.InstrumentDecoder;
import uk.co.brisalin.artio.other.decoder.MessageDecoder;
import uk.co.brisalin.artio.other.decoder.OrderQtyDataDecoder;
import uk.co.brisalin.artio.other.decoder.TrailerDecoder;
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
    }

    private final IntHashSet alreadyVisitedFields = new IntHashSet(14);
    private final IntHashSet unknownFields = new IntHashSet(10);
    private final IntHashSet missingRequiredFields = new IntHashSet(12);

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
            rejectReason = Constants.ALL_FIELDS.contains(invalidTagId) ? 2 :
                0;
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

        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !Side.isValid(side()))
        {
            invalidTagId = 54;
            rejectReason = 5;
            return false;
        }

        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !OrdType.isValid(ordType()))
        {
            invalidTagId = 40;
            rejectReason = 5;
            return false;
        }

        if (Validation.CODEC_VALIDATION_ENABLED
            && sideLength > 1)
        {
            invalidTagId = 54;
            rejectReason = 5;
            return false;
        }

        if (Validation.CODEC_VALIDATION_ENABLED
            && ordTypeLength > 1)
        {
            invalidTagId = 40;
            rejectReason = 5;
            return false;
        }

        return true;
    }

    public static final long MESSAGE_TYPE = 68;

    public static final char[] MESSAGE_TYPE_CHARS = "D".toCharArray();

    public static final String MESSAGE_TYPE_AS_STRING = "D";

    public static final byte[] MESSAGE_TYPE_BYTES = "D".getBytes(StandardCharsets.US_ASCII);

    public final IntHashSet messageFields = new IntHashSet(48);
    {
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
    }

    private final TrailerDecoder trailer = new TrailerDecoder();
    private final HeaderDecoder header = new HeaderDecoder(trailer);

    private char[] clOrdID = new char[1];
    private int clOrdIDOffset;
    private int clOrdIDLength;
    private final CharArrayWrapper clOrdIDWrapper = new CharArrayWrapper();

    private char[] symbol = new char[1];
    private int symbolOffset;
    private int symbolLength;
    private final CharArrayWrapper symbolWrapper = new CharArrayWrapper();

    private char side = (char)1;
    private int sideLength = 0;
    private final CharArrayWrapper sideWrapper = new CharArrayWrapper();

    private byte[] transactTime = new byte[24];
    private int transactTimeOffset;
    private int transactTimeLength;

    private DecimalFloat orderQty = DecimalFloat.newNaNValue();
    private boolean hasOrderQty;
    private int orderQtyOffset;
    private int orderQtyLength;

    private char ordType = (char)1;
    private int ordTypeLength = 0;
    private final CharArrayWrapper ordTypeWrapper = new CharArrayWrapper();

    private DecimalFloat price = DecimalFloat.newNaNValue();
    private int priceOffset;
    private int priceLength;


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

    public char[] clOrdID()
    {
        if (buffer != null && clOrdIDLength > 0)
        {
            clOrdID = buffer.getChars(clOrdID, clOrdIDOffset, clOrdIDLength);
        }
        return clOrdID;
    }

    public int clOrdIDLength()
    {
        return clOrdIDLength;
    }

    public String clOrdIDAsString()
    {
        return buffer != null ? buffer.getStringWithoutLengthAscii(clOrdIDOffset, clOrdIDLength) : "";
    }

    public AsciiSequenceView clOrdID(final AsciiSequenceView view)
    {
        return view.wrap(buffer, clOrdIDOffset, clOrdIDLength);
    }


    @Override
    public char[] symbol()
    {
        if (buffer != null && symbolLength > 0)
        {
            symbol = buffer.getChars(symbol, symbolOffset, symbolLength);
        }
        return symbol;
    }

    @Override
    public int symbolLength()
    {
        return symbolLength;
    }

    public String symbolAsString()
    {
        return buffer != null ? buffer.getStringWithoutLengthAscii(symbolOffset, symbolLength) : "";
    }

    @Override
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

    public uk.co.brisalin.artio.other.Side sideAsEnum()
    {
        return uk.co.brisalin.artio.other.Side.decode(side);
    }


    public byte[] transactTime()
    {
        if (buffer != null && transactTimeLength > 0)
        {
            transactTime = buffer.getBytes(transactTime, transactTimeOffset, transactTimeLength);
        }
        return transactTime;
    }

    public int transactTimeLength()
    {
        return transactTimeLength;
    }

    public String transactTimeAsString()
    {
        return buffer != null ? buffer.getStringWithoutLengthAscii(transactTimeOffset, transactTimeLength) : "";
    }

    public AsciiSequenceView transactTime(final AsciiSequenceView view)
    {
        return view.wrap(buffer, transactTimeOffset, transactTimeLength);
    }


    @Override
    public DecimalFloat orderQty()
    {
        if (!hasOrderQty)
        {
            throw new IllegalArgumentException("No value for optional field: OrderQty");
        }
        if (buffer != null && orderQtyLength > 0)
        {
            orderQty = getFloatFlyweight(
                buffer,
                orderQty,
                orderQtyOffset,
                orderQtyLength,
                38,
                Validation.CODEC_VALIDATION_ENABLED);
        }
        return orderQty;
    }

    @Override
    public boolean hasOrderQty()
    {
        return hasOrderQty;
    }

    public int orderQtyLength()
    {
        if (!hasOrderQty)
        {
            throw new IllegalArgumentException("No value for optional field: OrderQty");
        }
        return orderQtyLength;
    }


    public int ordTypeLength()
    {
        return ordTypeLength;
    }

    public char ordType()
    {
        return ordType;
    }

    public uk.co.brisalin.artio.other.OrdType ordTypeAsEnum()
    {
        return uk.co.brisalin.artio.other.OrdType.decode(ordType);
    }


    public DecimalFloat price()
    {
        if (buffer != null && priceLength > 0)
        {
            price = getFloatFlyweight(
                buffer,
                price,
                priceOffset,
                priceLength,
                44,
                Validation.CODEC_VALIDATION_ENABLED);
        }
        return price;
    }

    public int priceLength()
    {
        return priceLength;
    }


    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        int position = offset;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }
        final int end = offset + length;

        this.buffer = buffer;

        position += header.decode(buffer, position, length);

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

            switch (tag)
            {
                case 11:
                {
                    clOrdIDOffset = valueOffset;
                    clOrdIDLength = valueLength;
                    break;
                }

                case 54:
                {
                    side = buffer.getChar(valueOffset);
                    sideLength = valueLength;
                    break;
                }

                case 60:
                {
                    transactTimeOffset = valueOffset;
                    transactTimeLength = valueLength;
                    break;
                }

                case 40:
                {
                    ordType = buffer.getChar(valueOffset);
                    ordTypeLength = valueLength;
                    break;
                }

                case 44:
                {
                    priceOffset = valueOffset;
                    priceLength = valueLength;
                    break;
                }

                case 55:
                {
                    symbolOffset = valueOffset;
                    symbolLength = valueLength;
                    break;
                }

                case 38:
                {
                    hasOrderQty = true;
                    orderQtyOffset = valueOffset;
                    orderQtyLength = valueLength;
                    break;
                }

                default:
                {
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else
                    {
                        if (!trailer.REQUIRED_FIELDS.contains(tag))
                        {
                            unknownFields.add(tag);
                        }
                    }

                    // Trailer tag (or unknown tag when rejecting): the trailer decodes the rest
                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += trailer.decode(buffer, position, end - position);

                        return position - offset;
                    }
                }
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
        side = (char)1;
    }


    public void resetTransactTime()
    {
        transactTimeOffset = 0;
        transactTimeLength = 0;
    }


    public void resetOrdType()
    {
        ordType = (char)1;
    }


    public void resetPrice()
    {
        priceLength = 0;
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


    @Override
    public String toString()
    {
        return appendTo(new StringBuilder()).toString();
    }

    public StringBuilder appendTo(StringBuilder builder)
    {
        return appendTo(builder, 1);
    }

    public StringBuilder appendTo(StringBuilder builder, int level)
    {
        builder.append("{\n");

        CodecUtil.indent(builder, level);
        builder.append("\"MessageName\": \"NewOrderSingle\",\n");

        builder.append("  \"header\": ");
        header.appendTo(builder, level + 1);
        builder.append("\n");

        CodecUtil.indent(builder, level);
        builder.append("\"ClOrdID\": \"");
        builder.append(clOrdID(), 0, clOrdIDLength());
        builder.append("\",\n");

        CodecUtil.indent(builder, level);
        builder.append("\"Symbol\": \"");
        builder.append(symbol(), 0, symbolLength());
        builder.append("\",\n");

        CodecUtil.indent(builder, level);
        builder.append("\"Side\": \"");
        builder.append(side());
        builder.append("\",\n");

        CodecUtil.indent(builder, level);
        builder.append("\"TransactTime\": \"");
        CodecUtil.appendData(builder, transactTime(), transactTimeLength());
        builder.append("\",\n");

        if (hasOrderQty())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"OrderQty\": \"");
            orderQty().appendTo(builder);
            builder.append("\",\n");
        }

        CodecUtil.indent(builder, level);
        builder.append("\"OrdType\": \"");
        builder.append(ordType());
        builder.append("\",\n");

        CodecUtil.indent(builder, level);
        builder.append("\"Price\": \"");
        price().appendTo(builder);
        builder.append("\",\n");

        CodecUtil.indent(builder, level - 1);
        builder.append("}");

        return builder;
    }

    @Override
    public NewOrderSingleEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((NewOrderSingleEncoder)encoder);
    }

    public NewOrderSingleEncoder toEncoder(final NewOrderSingleEncoder encoder)
    {
        encoder.reset();
        encoder.clOrdID(clOrdID(), 0, clOrdIDLength());
        final InstrumentEncoder instrument = encoder.instrument();
        instrument.symbol(symbol(), 0, symbolLength());
        encoder.side(side());
        encoder.transactTimeAsCopy(transactTime(), 0, transactTimeLength());
        final OrderQtyDataEncoder orderQtyData = encoder.orderQtyData();
        if (hasOrderQty())
        {
            orderQtyData.orderQty(orderQty());
        }
        encoder.ordType(ordType());
        encoder.price(price());
        return encoder;
    }
}
