package com.pci.service.network;

/** Stand-in for the PCI check-in client's network error (PCI SDK, not served). */
public class PCINetworkException extends Exception {
    public PCINetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
