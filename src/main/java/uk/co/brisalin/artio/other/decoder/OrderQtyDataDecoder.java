/*
 * Package-level alias of the shared order-quantity decoder contract that adds no members.
 */
package uk.co.brisalin.artio.other.decoder;

public interface OrderQtyDataDecoder extends uk.co.brisalin.artio.decoder.OrderQtyDataDecoder
{
}
