// Stand-in for the host VM's handle on a script function; the host implements it.
package com.konylabs.vm;

public interface Function {
    void execute(Object[] args) throws Exception;
}
