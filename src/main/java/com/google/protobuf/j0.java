package com.google.protobuf;

/** The interface the protocol's member-less marker classes implement. */
public interface j0 {
}
