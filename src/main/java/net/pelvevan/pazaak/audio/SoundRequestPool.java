/*
 * Pool that builds a new SoundRequest whenever no freed instance is available.
 */
package net.pelvevan.pazaak.audio;

import com.badlogic.gdx.utils.Pool;

final class SoundRequestPool extends Pool<SoundRequest> {
    @Override
    protected SoundRequest newObject() {
        return new SoundRequest();
    }
}
