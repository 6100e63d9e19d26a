package server;
class Placeholder {}
