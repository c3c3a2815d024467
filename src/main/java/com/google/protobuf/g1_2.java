package com.google.protobuf;

/** Parser, the type of the messages' PARSER fields. */
@SuppressWarnings("rawtypes")
public interface g1_2 extends Parser {
}
