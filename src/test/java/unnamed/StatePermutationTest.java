/*
 * Seeds every field of a SpongeState, runs StatePermutation.permute once with two empty byte
 * arrays, and compares five fields against fixed expected words.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class StatePermutationTest {
    @Test
    public void permuteRewritesTheSharedStateAsItsCircuitSays() throws Exception {
        SpongeState shared = new SpongeState();
        Field[] fields = SpongeState.class.getDeclaredFields();
        // getDeclaredFields has no set order, so sorting by name fixes which seed each field gets.
        // Field i, counting from 0, gets (i + 1) times the constant, wrapping on overflow.
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        for (int i = 0; i < fields.length; i++) {
            fields[i].setLong(shared, (i + 1) * 0x0123456789ABCDEFL);
        }

        new StatePermutation(shared).permute(new byte[0], new byte[0]);

        // Expected words worked out from the circuit's lines for these inputs.
        assertEquals(0x03f94e29b0c4dc62L, shared.N);
        assertEquals(0x0130400020c49020L, shared.W);
        assertEquals(0xb5121f450c8ad8edL, shared.ap);
        assertEquals(0x1bc7f2ccac4872f7L, shared.z);
        assertEquals(0x7734f2e93bb65691L, shared.V);
    }
}
