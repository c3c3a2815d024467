/*
 * Packs many small RxJava callbacks into one class whose kind, fixed at construction, picks the
 * behavior inside apply, test and accept. Mapping kinds either wrap a value or a Throwable into a
 * result holder, or unwrap a holder into an Observable that fails with the holder's error or emits
 * its payload. Filtering kinds keep packets of one packet type, holders of one class, or non-empty
 * lists. A holder built by one kind is picked out by a matching test kind and then unwrapped by a
 * paired apply kind, so callers must pair the numbers.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.device.proto.ToolData2;
import com.google.protobuf.InvalidProtocolBufferException;
import app.input.ToolUtils;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public final class PressToolFunctionAdapter implements Function, Predicate, BiConsumer
{
    /**
     * The same number means different things in apply and test, and a number with no case falls to
     * the default branch of each.
     */
    public final int kind;

    public PressToolFunctionAdapter(int i)
    {
        this.kind = i;
    }

    /**
     * Serves as a collect accumulator: obj1 is the list being filled and obj2 the next element,
     * appended with no duplicate check.
     */
    @Override
    public final void accept(Object obj1, Object obj2)
    {
        List<BLEToolParameter> parameters = ((List)obj1);
        parameters.add((BLEToolParameter)obj2);
    }

    @Override
    public Object apply(Object obj) throws InvalidProtocolBufferException {
        // Each case casts obj to the type it expects, so a kind handed the wrong input throws
        // ClassCastException.
        switch (kind) {
            case 3: {
                // The input must be a serialized ToolData2 message. Only the data bytes of its
                // authentication memory value are returned.
                byte[] bytes = ToolData2.fromBytes((byte[])obj).getMemoryValue().getAuthentication().getData().toByteArray();
                return bytes;
            }
            // Kinds 4 and 5 build an ErrorResult from success bytes or from an error; kind 2
            // unwraps it and test kind 1 picks it out.
            case 4: {
                byte[] bytes = ((byte[])obj);
                ErrorResult result = new ErrorResult();
                result.payload = bytes;
                return result;
            }
            // Kinds 6 and 7 fill the two sides of a ToolParameterResult, which test kind 9 picks
            // out.
            case 6: {
                BLEPressToolParameter parameter = (BLEPressToolParameter)obj;
                ToolParameterResult result = new ToolParameterResult();
                result.parameter = parameter;
                return result;
            }
            case 8: {
                BLEPressToolParameter parameter = (BLEPressToolParameter)obj;
                ParameterReadResult result = new ParameterReadResult();
                result.parameter = parameter;
                return result;
            }
            case 2: {
                ErrorProvider provider = (ErrorProvider)obj;
                // The error wins: a holder carrying a Throwable fails the stream with it;
                // otherwise the holder must be an ErrorResult or the cast throws.
                return provider.getError() != null ? Observable.error(provider.getError()) : Observable.just(((ErrorResult)provider).payload);
            }
            case 0: {
                ErrorProvider provider = (ErrorProvider)obj;
                return provider.getError() != null ? Observable.error(provider.getError()) : Observable.just(((StatusUpdateResult)provider).statusUpdate);
            }
            case 5: {
                Throwable error = (Throwable)obj;
                ErrorResult result = new ErrorResult();
                result.error = error;
                return result;
            }
            case 7: {
                Throwable error = (Throwable)obj;
                ToolParameterResult result = new ToolParameterResult();
                result.error = error;
                return result;
            }
            // Kinds 16 and 17 fill the two sides of a ParameterErrorHolder that test kind 10
            // selects and kind 11 unwraps.
            case 17: {
                Throwable error = (Throwable)obj;
                ParameterErrorHolder holder = new ParameterErrorHolder();
                holder.error = error;
                return holder;
            }
            case 19: {
                Throwable error = (Throwable)obj;
                ErrorHolder holder = new ErrorHolder();
                holder.error = error;
                return holder;
            }
            case 21: {
                Throwable error = (Throwable)obj;
                BinaryResult result = new BinaryResult();
                result.error = error;
                return result;
            }
            case 11: {
                ErrorProvider provider = (ErrorProvider)obj;
                return provider.getError() != null ? Observable.error(provider.getError()) : Observable.just(((ParameterErrorHolder)provider).parameter);
            }
            case 16: {
                BLEPressToolParameter parameter = (BLEPressToolParameter)obj;
                ParameterErrorHolder holder = new ParameterErrorHolder();
                holder.parameter = parameter;
                return holder;
            }
            case 18: {
                // Ignores its input and returns an ErrorHolder with nothing set.
                return new ErrorHolder();
            }
            case 20: {
                byte[] bytes = ((byte[])obj);
                BinaryResult result = new BinaryResult();
                result.data = bytes;
                return result;
            }
            case 15: {
                ErrorProvider provider = (ErrorProvider)obj;
                // Kinds 20 and 21 build the BinaryResult unwrapped here; test kind 14 selects it.
                return provider.getError() != null ? Observable.error(provider.getError()) : Observable.just(((BinaryResult)provider).data);
            }
            case 24: {
                List<BLETool> tools = (List<BLETool>)obj;
                // An empty list throws IndexOutOfBoundsException; the default test branch passes
                // only non-empty lists.
                return tools.get(0);
            }
            case 25: {
                List<RegisteredBLEGenericTool> regTools = (List<RegisteredBLEGenericTool>)obj;
                ArrayList<RegisteredBLEGenericTool> cleanedTools = new ArrayList<RegisteredBLEGenericTool>();
                // Builds a new list in input order, leaving the input untouched, and drops each
                // tool whose connected model the GenericToolType companion check flags.
                for (RegisteredBLEGenericTool tool : regTools) {
                    boolean validTool = !GenericToolType.Companion.isRP251Tool(tool.getConnectedToolModel());
                    if (validTool) {
                        cleanedTools.add(tool);
                    }
                }
                return cleanedTools;
            }
            default:
                // Any other kind flattens a list into an Observable emitting its elements in
                // order.
                return Observable.fromIterable((List)obj);
        }
    }

    @Override
    public boolean test(Object obj) {
        switch (kind) {
            // Kinds 22 and 12 read the packet type from raw bytes: 22 keeps type 4 and 12 keeps
            // type 3.
            case 22:
                return ToolUtils.readPacketType((byte[]) obj) == 4;
            // Kinds 14, 10, 9 and 1 each keep one holder class, so a shared response stream can be
            // split by reply kind.
            case 14:
                return (((ErrorProvider)obj) instanceof BinaryResult);
            case 12:
                return ToolUtils.readPacketType((byte[]) obj) == 3;
            case 10:
                return (((ErrorProvider)obj) instanceof ParameterErrorHolder);
            case 9:
                return (((ErrorProvider)obj) instanceof ToolParameterResult);
            case 1:
                return (((ErrorProvider)obj) instanceof ErrorResult);
            default:
                // Any other kind passes only non-empty lists.
                List l = (List)obj;
                return l.size() > 0;
        }
    }
}
