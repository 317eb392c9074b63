/*
 * Package-private contract: permute reads a state array and writes its output into the result
 * array.
 */
package unnamed;

/**
 * A permutation step over a state.
 */
interface Permutation {
    void permute(byte[] state, byte[] result);
}
