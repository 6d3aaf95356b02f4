#!/usr/bin/env python3
"""Stand-in for the U2NetP background-removal model, which cannot be had here: writes
stubs/assets/u2netp.onnx, a tiny ONNX model with U2NetP's input and output (input.1
float[1,3,320,320] -> float[1,1,320,320] mask). One 1x1 convolution (weight -10 on each of R, G, B;
bias 20) and a sigmoid: light pixels give about 0 (background), dark or saturated ones about 1
(subject). The protobuf is encoded by hand, so no onnx package is needed. A real u2netp.onnx put in
its place is used as it is."""
import os
import struct


def varint(n):
    out = b""
    while True:
        b = n & 0x7F
        n >>= 7
        if n:
            out += bytes([b | 0x80])
        else:
            return out + bytes([b])


def field(num, value):
    if isinstance(value, int):
        return varint(num << 3) + varint(value)
    if isinstance(value, str):
        value = value.encode()
    return varint(num << 3 | 2) + varint(len(value)) + value


def tensor(name, dims, floats):
    return b"".join(field(1, d) for d in dims) + field(2, 1) + field(8, name) + \
        field(9, struct.pack("<%df" % len(floats), *floats))


def value_info(name, dims):
    shape = b"".join(field(1, field(1, d)) for d in dims)
    return field(1, name) + field(2, field(1, field(1, 1) + field(2, shape)))


def node(inputs, output, name, op):
    return b"".join(field(1, i) for i in inputs) + field(2, output) + field(3, name) + field(4, op)


graph = field(1, node(["input.1", "w", "b"], "conv", "conv", "Conv")) + \
    field(1, node(["conv"], "mask", "sigmoid", "Sigmoid")) + \
    field(2, "u2netp_stand_in") + \
    field(5, tensor("w", [1, 3, 1, 1], [-10.0, -10.0, -10.0])) + \
    field(5, tensor("b", [1], [20.0])) + \
    field(11, value_info("input.1", [1, 3, 320, 320])) + \
    field(12, value_info("mask", [1, 1, 320, 320]))
model = field(1, 7) + field(2, "stand-in") + field(7, graph) + field(8, field(1, "") + field(2, 13))

path = os.path.join(os.path.dirname(os.path.abspath(__file__)), "assets", "u2netp.onnx")
with open(path, "wb") as f:
    f.write(model)
print(path, len(model), "bytes")
