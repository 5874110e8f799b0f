package net.minecraft.client;

/** Stand-in for Minecraft's CameraType: the view the camera takes (only first person here). */
public enum CameraType {
    FIRST_PERSON;

    public boolean isFirstPerson() {
        return this == FIRST_PERSON;
    }
}
